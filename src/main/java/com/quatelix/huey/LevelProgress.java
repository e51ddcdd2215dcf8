/*
 * Records one level's progress: an unlock flag, five star flags, and a time star with its type.
 * The constructor runs reset, so every record starts cleared.
 */
package com.quatelix.huey;

import java.io.Serializable;

/**
 * Level progress record.
 */
public class LevelProgress implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean unlocked;
    public boolean star1;
    public boolean star2;
    public boolean star3;
    public boolean star4;
    public boolean star5;
    public boolean timestar;
    public int timestartype;

    /**
     * Constructs an empty level progress.
     */
    public LevelProgress() {
        reset();
    }

    /**
     * Unsets all flags.
     */
    public final void reset() {
        unlocked = star1 = star2 = star3 = star4 = star5 = timestar = false;

        // LevelMapScreen draws type 2 with the bronze sprite.
        timestartype = 2;
    }
}
