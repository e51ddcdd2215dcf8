package com.talsavia.ptsdk.activity;

import android.view.View;

/**
 * The update notice's button ("enter the game"): closes the notice and opens the menu.
 */
class NoticeButtonListener implements View.OnClickListener {
	private final PTMainActivity act;

	NoticeButtonListener(PTMainActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// The download keeps running; UiHandler drops its progress once the notice is gone.
		act.removeOverlay(act.overlayView);
		act.setupMenu();
	}
}
