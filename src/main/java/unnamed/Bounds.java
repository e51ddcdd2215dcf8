/*
 * Holds a position vector, whose reference is final but whose coordinates can change, and a
 * mutable integer width and height.
 */
package unnamed;

import com.quatelix.framework.math.Vector2;

public class Bounds {
    public final Vector2 position;

    public int width, height;

    public Bounds(final float x, final float y, final int width, final int height) {
        this.position = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }
}
