/*
 * Base for animation keyframes: each stores a fraction, an optional interpolator, a value type and
 * a hasValue flag, which subclasses set directly through package access. ofFloat and ofInt return
 * FloatKeyframe and IntKeyframe instances with a value present. clone delegates to the abstract
 * copy, so each subclass controls how it is copied.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Holds a fraction/value pair for an animation, together with the interpolator used for the segment
 * that ends at this keyframe.
 */
public abstract class Keyframe implements Cloneable {

	private Interpolator interpolator = null;

    Class valueType;

    float fraction;

    boolean hasValue = false;

    public static Keyframe ofFloat(final float fraction, final float value) {
        return new FloatKeyframe(fraction, value);
    }

	public static Keyframe ofInt(final float fraction, final int value) {
        return new IntKeyframe(fraction, value);
    }

    public abstract Object getValue();

	public final void setInterpolator(final Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public abstract void setValue(Object value);

    public final float getFraction() {
        return fraction;
    }

	public final Interpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    public abstract Keyframe copy();

}
