package com.talsavia.ptsdk.activity;

import android.view.KeyEvent;

import com.talsavia.ptsdk.remote.RemoteControlManager;

/**
 * Hands remote-control keys to the menu as key-ups, on the main thread.
 */
class RemoteKeyListener implements RemoteControlManager.KeyListener {
	private final PTMainActivity act;

	RemoteKeyListener(PTMainActivity act) {
		this.act = act;
	}

	@Override
	public void onRemoteKey(final int keyCode) {
		// Posted to uiHandler so onKeyUp runs on the main thread; only a key-up is made, never a
		// key-down.
		act.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				act.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			}
		});
	}
}
