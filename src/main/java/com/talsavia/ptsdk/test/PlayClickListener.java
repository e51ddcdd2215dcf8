package com.talsavia.ptsdk.test;

import android.content.Intent;
import android.view.View;

/**
 * Play: starts the game through the action the screen lists.
 */
class PlayClickListener implements View.OnClickListener {
	private final TestActivity act;

	PlayClickListener(TestActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// Resolved by the action alone; with no activity for it, startActivity throws.
		act.startActivity(new Intent("ptsdk.action.ORIGINAL_MAIN"));
	}
}
