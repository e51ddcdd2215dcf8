/*
 * Keyframe holding an int. The no-argument constructor sets fraction 0 and leaves hasValue false,
 * while the two-argument one marks a value present. clone and copy both return a new keyframe with
 * the same fraction, value, interpolator and hasValue flag.
 */
package unnamed;

final class IntKeyframe extends Keyframe {

    int value;

    IntKeyframe() {
        fraction = 0f;
        valueType = int.class;
    }

	IntKeyframe(final float fraction, final int value) {
        this.fraction = fraction;
        this.value = value;
        valueType = int.class;
        hasValue = true;
    }

    private IntKeyframe copyKeyframe() {
        final IntKeyframe keyframeCopy = new IntKeyframe(fraction, value);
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
        // Only an exact Integer is taken; null or other Number types are ignored.
        if (value != null && value.getClass() == Integer.class) {
            this.value = (Integer) value;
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

	public final int getIntValue() {
        return value;
    }

}
