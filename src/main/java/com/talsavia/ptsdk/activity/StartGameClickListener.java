package com.talsavia.ptsdk.activity;

import android.view.View;

/**
 * A click on the start image: the next stage picture, then the game.
 */
class StartGameClickListener implements View.OnClickListener {
	final PTMainActivity act;

	StartGameClickListener(PTMainActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// The game launches only when loadStageBackground returns true.
		if (act.loadStageBackground()) {
			act.launchOriginalMain();
		}
	}
}
