/*
 * Keeps a fixed 64 × 64 rectangle plus a value, and setPosition moves only its lower-left corner.
 */
package com.quatelix.huey;

import com.quatelix.framework.math.Rectangle;

public final class Hitbox
{
    Rectangle bounds = new Rectangle(0.0F, 0.0F, 64.0F, 64.0F);
    public int value;

    public final void setPosition(int x, int y, int value)
    {
        this.bounds.lowerLeft.set((float)x, (float)y);
        this.value = value;
    }
}
