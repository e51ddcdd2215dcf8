/*
 * A click listener that calls finish on the TestActivity it was built with.
 */
package com.talsavia.ptsdk.test;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	private final TestActivity act;

	ExitClickListener(TestActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.finish();
	}
}
