package com.quatelix.huey;

import android.widget.Toast;

import com.quatelix.framework.impl.AndroidGame;

import unnamed.Screen;

/**
 * The start activity: hosts the game and opens on the menu screen.
 */
public final class HueyGame extends AndroidGame {

    /**
     * Called once on the GL thread when the first surface is created. GameProgress must be built
     * before any screen reads it.
     */
    @Override
    public Screen getStartScreen() {
        new GameProgress();
        return new MenuScreen(this);
    }

    @Override
    public void showMessage(final String message) {
        // getStartScreen runs on the GL thread, but a Toast has to be created on the UI thread, so
        // the message is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HueyGame.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
