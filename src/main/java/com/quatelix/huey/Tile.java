package com.quatelix.huey;

// Per-cell tile ids for each map layer
public final class Tile {
    /**
     * A value above 209 in any drawn layer marks an animated tile.
     */
    public int layer1;        // Background tiles
    public int frame;         // Foreground tiles
    public int layer3;        // Decorative overlay
    public int type;          // Collision type
    public int shadowCollision; // Shadow collision type
}
