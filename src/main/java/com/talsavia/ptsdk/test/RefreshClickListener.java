package com.talsavia.ptsdk.test;

import android.view.View;

/**
 * Refresh: builds the screen again, which lists the packages anew.
 */
class RefreshClickListener implements View.OnClickListener {
	private final TestActivity act;

	RefreshClickListener(TestActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// The activity is destroyed and created again, as on a configuration change.
		act.recreate();
	}
}
