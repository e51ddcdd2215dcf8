/*
 * Turns an animation fraction into an int by interpolating between keyframes, using numKeyframes,
 * interpolator and evaluator from KeyframeSet. With exactly two keyframes it caches their values
 * on first use and applies the set-wide interpolator. Otherwise it picks a segment, extending the
 * first or last pair outside 0 to 1, and applies the interpolator of the keyframe that ends the
 * segment. Without an evaluator the linear step is truncated to int; with one, the evaluator's
 * Number is read with intValue. The segment paths need at least two keyframes sorted by fraction.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * This class holds a collection of IntKeyframe objects and calculates the values between those
 * keyframes for a given animation fraction.
 */
final class IntKeyframeSet extends KeyframeSet {

    // These values are cached for the common case of animating between only two
    // keyframes, the start and end of the animation.
    private int deltaValue;
    private int firstKeyValue;
    private int lastKeyValue;
    /**
     * Cleared on the first two-keyframe call and never reset, so later changes to those keyframes'
     * values are not seen.
     */
    private boolean firstRun;

    /**
     * Constructs an instance using <code>keyframes</code> for the keyframes.
     * 
     * @param keyframes
     *            The keyframes of the animation.
     */
    public IntKeyframeSet(final IntKeyframe... keyframes) {
        super(keyframes);
        this.firstRun = true;
    }

    private IntKeyframeSet copyKeyframes() {
        final ArrayList<Keyframe> keyframes = this.keyframes;
        final int numKeyframes = this.keyframes.size();
        final IntKeyframe[] newKeyframes = new IntKeyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = (IntKeyframe) keyframes.get(i).copy();
        }
        // The new set starts with firstRun true and builds its own two-keyframe cache.
        final IntKeyframeSet keyframeSet = new IntKeyframeSet(newKeyframes);
        return keyframeSet;
    }

    /**
     * Returns a new set holding a copy of each keyframe of this set.
     * 
     * @return The copy of this KeyframeSet.
     */
    public @Override
    KeyframeSet copy() {
        return copyKeyframes();
    }

    /**
     * Boxes the int result as an Integer.
     */
    @Override
    public Object getValue(final float fraction) {
        return getIntValue(fraction);
    }

    /**
     * Calculates the value based on the keyframe interval framing the value of the elapsed fraction.
     */
    public int getIntValue(float fraction) {
        int value;

        // Example: values 0 and 10, fraction 0.25, no interpolator or evaluator: (int) 2.5 is 2.
        // The cast truncates toward zero, so 10 down to 0 at 0.25 gives 10 + (int) -2.5 = 8.
        if (numKeyframes == 2) {
            if (this.firstRun) {
                this.firstRun = false;
                this.firstKeyValue = ((IntKeyframe) keyframes.get(0)).getIntValue();
                this.lastKeyValue = ((IntKeyframe) keyframes.get(1)).getIntValue();
                // The int subtraction wraps when the values are far apart, such as
                // Integer.MIN_VALUE and Integer.MAX_VALUE.
                this.deltaValue = this.lastKeyValue - this.firstKeyValue;
            }
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            if (evaluator == null) {
                value = this.firstKeyValue
                        + (int) (fraction * this.deltaValue);
            } else {
                value = ((Number) evaluator.evaluate(fraction,
                        this.firstKeyValue, this.lastKeyValue)).intValue();
            }
            return value;
        }
        // At or below zero the first segment is extended: keyframes (0, 10), (0.5, 20), (1, 40)
        // and fraction -0.5 give -1, so 10 + (int) -10 = 0.
        if (fraction <= 0f) {
            final IntKeyframe prevKeyframe = (IntKeyframe) keyframes
                    .get(0);
            final IntKeyframe nextKeyframe = (IntKeyframe) keyframes
                    .get(1);
            final int valueFrameOne = prevKeyframe.getIntValue();
            final int valueFrameTwo = nextKeyframe.getIntValue();
            final float fractionFrameOne = prevKeyframe.getFraction();
            final float fractionFrameTwo = nextKeyframe.getFraction();
            final Interpolator segmentInterpolator = nextKeyframe
                    .getInterpolator();

            // The segment interpolator gets the overall fraction, before it is mapped into the
            // segment.
            if (segmentInterpolator != null) {
                fraction = segmentInterpolator.getInterpolation(fraction);
            }
            // Equal fractions on the two keyframes divide by zero in float without an exception;
            // the later int cast turns NaN into 0.
            final float intraSegmentFraction = (fraction - fractionFrameOne)
                    / (fractionFrameTwo - fractionFrameOne);
            if (evaluator == null) {
                value = valueFrameOne + (int) (intraSegmentFraction
                        * (valueFrameTwo - valueFrameOne));
            } else {
                value = ((Number) evaluator.evaluate(intraSegmentFraction,
                        valueFrameOne, valueFrameTwo)).intValue();
            }
        } else if (fraction >= 1f) {
            // At or above one the last segment is extended: with the keyframes above, 1.5 gives 2,
            // so 20 + 2 * 20 = 60.
            final IntKeyframe prevKeyframe = (IntKeyframe) keyframes
                    .get(numKeyframes - 2);
            final IntKeyframe nextKeyframe = (IntKeyframe) keyframes
                    .get(numKeyframes - 1);
            final int valueFrameOne = prevKeyframe.getIntValue();
            final int valueFrameTwo = nextKeyframe.getIntValue();
            final float fractionFrameOne = prevKeyframe.getFraction();
            final float fractionFrameTwo = nextKeyframe.getFraction();
            final Interpolator segmentInterpolator = nextKeyframe
                    .getInterpolator();

            if (segmentInterpolator != null) {
                fraction = segmentInterpolator.getInterpolation(fraction);
            }
            final float intraSegmentFraction = (fraction - fractionFrameOne)
                    / (fractionFrameTwo - fractionFrameOne);
            if (evaluator == null) {
                value = valueFrameOne + (int) (intraSegmentFraction
                        * (valueFrameTwo - valueFrameOne));
            } else {
                value = ((Number) evaluator.evaluate(intraSegmentFraction,
                        valueFrameOne, valueFrameTwo)).intValue();
            }
        } else {
            // The scan stops at the first keyframe whose fraction exceeds the input: 0.75 with the
            // keyframes above gives 20 + (int) (0.5 * 20) = 30.
            IntKeyframe prevKeyframe = (IntKeyframe) keyframes.get(0);
            for (int i = 1; i < numKeyframes; ++i) {
                final IntKeyframe nextKeyframe = (IntKeyframe) keyframes
                        .get(i);
                // A fraction equal to a keyframe's own moves on to the next segment, where without
                // a segment interpolator it yields that keyframe's value.
                if (fraction < nextKeyframe.getFraction()) {
                    final Interpolator segmentInterpolator = nextKeyframe
                            .getInterpolator();
                    if (segmentInterpolator != null) {
                        fraction = segmentInterpolator.getInterpolation(fraction);
                    }
                    final float intraSegmentFraction = (fraction
                            - prevKeyframe.getFraction())
                            / (nextKeyframe.getFraction()
                                    - prevKeyframe.getFraction());
                    final int prevValue = prevKeyframe.getIntValue();
                    final int nextValue = nextKeyframe.getIntValue();
                    if (evaluator == null) {
                        value = prevValue + (int) (intraSegmentFraction
                                * (nextValue - prevValue));
                    } else {
                        value = ((Number) evaluator.evaluate(
                                intraSegmentFraction, prevValue, nextValue))
                                        .intValue();
                    }
                    return value;
                }
                prevKeyframe = nextKeyframe;
            }
            // no later keyframe found: use the last value
            final Object lastValue = keyframes.get(numKeyframes - 1)
                    .getValue();
            // Reached only when no keyframe fraction exceeds the input, for instance a last
            // keyframe at 0.8 and input 0.9.
            value = ((Number) lastValue).intValue();
        }

        return value;
    }

    /**
     * Returns a copy of this set with copies of its keyframes.
     */
    @Override
    public Object clone() {
        return this.copyKeyframes();
    }

}
