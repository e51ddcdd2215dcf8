/*
 * Keyframe holding a float. The no-argument constructor sets fraction 0 and leaves hasValue false,
 * while the two-argument one marks a value present. clone and copy both return a new keyframe with
 * the same fraction, value, interpolator and hasValue flag.
 */
package unnamed;

final class FloatKeyframe extends Keyframe {

    float value;

    FloatKeyframe() {
        fraction = 0f;
        valueType = float.class;
    }

    FloatKeyframe(final float fraction, final float value) {
        this.fraction = fraction;
        this.value = value;
        valueType = float.class;
        hasValue = true;
    }

    private FloatKeyframe copyKeyframe() {
        final FloatKeyframe keyframeCopy = new FloatKeyframe(fraction, value);
        keyframeCopy.setInterpolator(getInterpolator());
        keyframeCopy.hasValue = hasValue;
        return keyframeCopy;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final void setValue(final Object value) {
        // Only an exact Float is taken; null or other Number types are ignored.
        if (value != null && value.getClass() == Float.class) {
            this.value = (Float) value;
            hasValue = true;
        }
    }

    @Override
    public final Object clone() {
        return this.copyKeyframe();
    }

    @Override
    public final Keyframe copy() {
        return this.copyKeyframe();
    }

    public final float getFloatValue() {
        return value;
    }

}
