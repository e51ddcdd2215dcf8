/*
 * Handles messages on the thread that created it and passes each message's what value to the ad
 * manager as the banner visibility.
 */
package com.quatelix.framework.impl;

import android.os.Handler;
import android.os.Message;

final class GameMessageHandler extends Handler {
    final AndroidGame game;

    GameMessageHandler(AndroidGame game) {
        this.game = game;
    }

    @Override
	public final void handleMessage(Message msg) {	
		game.adManager.setAdVisibility(msg.what);
    }
}
