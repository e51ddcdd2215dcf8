/*
 * Integer axis-aligned rectangle with a mutable set method and a strict overlap test, used by Huey
 * for hero collisions.
 */
package com.quatelix.huey;

public final class Rect {
    public int x, y, width, height;

    public Rect() {
        set(0, 0, 0, 0);
    }

    public final void set(final int xPos, final int yPos, final int rectWidth,
                          final int rectHeight) {
        x = xPos;
        y = yPos;
        width = rectWidth;
        height = rectHeight;
    }

    public final boolean intersects(final Rect r) {
        // Edges that only touch, such as x + width == r.x, do not count as an overlap.
        return (x + this.width > r.x) && (x < r.x + r.width)
                && (y + this.height > r.y) && (y < r.y + r.height);
    }
}
