/*
 * Bounds plus velocity and acceleration vectors, each made once by Vector2's no-argument
 * constructor and never replaced.
 */
package unnamed;

import com.quatelix.framework.math.Vector2;

public class GameObject extends Bounds {
    public final Vector2 velocity    = new Vector2();
    public final Vector2 acceleration = new Vector2();

    public GameObject(final float x, final float y, final int width, final int height) {
        super(x, y, width, height);
    }
}
