package com.talsavia.ptsdk.activity;

import com.talsavia.ptsdk.core.input.InputDeviceManager;

/**
 * Reloads the menu's banner when an input device comes, goes or changes.
 */
class InputDeviceChangeListener implements InputDeviceManager.Listener, Runnable {
	private final PTMainActivity act;

	InputDeviceChangeListener(PTMainActivity act) {
		this.act = act;
	}

	@Override
	public int getId() {
		// The id is fixed, so registering again replaces the listener kept under it.
		return 2998;
	}

	@Override
	public void onDeviceChanged() {
		act.runOnUiThread(this);
	}

	@Override
	public void run() {
		act.loadBackground();
	}
}
