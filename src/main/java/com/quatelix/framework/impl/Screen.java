/*
 * Base for GL screens: keeps the game cast to AndroidGame and its graphics, both fetched once
 * here.
 */
package com.quatelix.framework.impl;

import unnamed.Game;

public abstract class Screen extends unnamed.Screen {
    protected final AndroidGame glGame;
    protected final GLGraphics glGraphics;

    public Screen(Game game) {
        super(game);
        // The cast throws ClassCastException if the game passed in is not an AndroidGame.
        this.glGame = (AndroidGame)game;
        this.glGraphics = glGame.getGraphics();
    }   
}
