/*
 * Turns an animation fraction into a float by interpolating between keyframes, using numKeyframes,
 * interpolator and evaluator from KeyframeSet. With exactly two keyframes it caches their values
 * on first use and applies the set-wide interpolator. Otherwise it picks a segment, extending the
 * first or last pair outside 0 to 1, and applies the interpolator of the keyframe that ends the
 * segment. Without an evaluator the result is linear; with one, the evaluator's Number result is
 * used. The segment paths read at least two keyframes and assume they are sorted by fraction.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * This class holds a collection of FloatKeyframe objects and calculates the values between those
 * keyframes for a given animation fraction.
 */
final class FloatKeyframeSet extends KeyframeSet {

    // These values are cached for the common case of animating between only two
    // keyframes, the start and end of the animation.
    private float deltaValue;
    private float firstKeyValue;
    private float lastKeyValue;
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
    public FloatKeyframeSet(final FloatKeyframe... keyframes) {
        super(keyframes);
        this.firstRun = true;
    }

    private FloatKeyframeSet copyKeyframes() {
        final ArrayList<Keyframe> keyframes = this.keyframes;
        final int numKeyframes = this.keyframes.size();
        final FloatKeyframe[] newKeyframes = new FloatKeyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = (FloatKeyframe) keyframes.get(i).copy();
        }
        // The new set starts with firstRun true and builds its own two-keyframe cache.
        final FloatKeyframeSet keyframeSet = new FloatKeyframeSet(newKeyframes);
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
     * Boxes the float result as a Float.
     */
    @Override
    public Object getValue(final float fraction) {
        return getFloatValue(fraction);
    }

    /**
     * Calculates the value based on the keyframe interval framing the value of the elapsed fraction.
     */
    public float getFloatValue(float fraction) {
        float value;

        // Example: values 10 and 30 with no interpolator or evaluator; fraction 0.25 gives 10 +
        // 0.25 * 20 = 15.
        if (numKeyframes == 2) {
            if (this.firstRun) {
                this.firstRun = false;
                this.firstKeyValue = ((FloatKeyframe) keyframes.get(0)).getFloatValue();
                this.lastKeyValue = ((FloatKeyframe) keyframes.get(1)).getFloatValue();
                this.deltaValue = this.lastKeyValue - this.firstKeyValue;
            }
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            if (evaluator == null) {
                value = this.firstKeyValue + (fraction * this.deltaValue);
            } else {
                // The float arguments are boxed to Float before the evaluator sees them.
                value = ((Number) evaluator.evaluate(fraction,
                        this.firstKeyValue, this.lastKeyValue)).floatValue();
            }
            return value;
        }
        // At or below zero the first segment is extended: keyframes (0, 10), (0.5, 20), (1, 40)
        // and fraction -0.5 give (-0.5 - 0) / 0.5 = -1, so 10 - 10 = 0.
        if (fraction <= 0f) {
            final FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes
                    .get(0);
            final FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes
                    .get(1);
            final float valueFrameOne = prevKeyframe.getFloatValue();
            final float valueFrameTwo = nextKeyframe.getFloatValue();
            final float fractionFrameOne = prevKeyframe.getFraction();
            final float fractionFrameTwo = nextKeyframe.getFraction();
            final Interpolator segmentInterpolator = nextKeyframe
                    .getInterpolator();

            // The segment interpolator gets the overall fraction, before it is mapped into the
            // segment.
            if (segmentInterpolator != null) {
                fraction = segmentInterpolator.getInterpolation(fraction);
            }
            // Two keyframes with equal fractions make this a float division by zero, giving
            // Infinity or NaN instead of an exception.
            final float intraSegmentFraction = (fraction - fractionFrameOne)
                    / (fractionFrameTwo - fractionFrameOne);
            if (evaluator == null) {
                value = valueFrameOne + (intraSegmentFraction
                        * (valueFrameTwo - valueFrameOne));
            } else {
                value = ((Number) evaluator.evaluate(intraSegmentFraction,
                        valueFrameOne, valueFrameTwo)).floatValue();
            }
        } else if (fraction >= 1f) {
            // At or above one the last segment is extended: with the keyframes above, 1.5 gives
            // (1.5 - 0.5) / 0.5 = 2, so 20 + 2 * 20 = 60.
            final FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes
                    .get(numKeyframes - 2);
            final FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes
                    .get(numKeyframes - 1);
            final float valueFrameOne = prevKeyframe.getFloatValue();
            final float valueFrameTwo = nextKeyframe.getFloatValue();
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
                value = valueFrameOne + (intraSegmentFraction
                        * (valueFrameTwo - valueFrameOne));
            } else {
                value = ((Number) evaluator.evaluate(intraSegmentFraction,
                        valueFrameOne, valueFrameTwo)).floatValue();
            }
        } else {
            // The scan stops at the first keyframe whose fraction exceeds the input: 0.75 with the
            // keyframes above stops at 1.0, giving 20 + 0.5 * 20 = 30.
            FloatKeyframe prevKeyframe = (FloatKeyframe) keyframes.get(0);
            for (int i = 1; i < numKeyframes; ++i) {
                final FloatKeyframe nextKeyframe = (FloatKeyframe) keyframes
                        .get(i);
                // A fraction equal to a keyframe's own moves on to the next segment, where without
                // a segment interpolator it maps to 0 and yields that keyframe's value.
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
                    final float prevValue = prevKeyframe.getFloatValue();
                    final float nextValue = nextKeyframe.getFloatValue();
                    if (evaluator == null) {
                        value = prevValue + (intraSegmentFraction
                                * (nextValue - prevValue));
                    } else {
                        value = ((Number) evaluator.evaluate(
                                intraSegmentFraction, prevValue, nextValue))
                                        .floatValue();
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
            value = ((Number) lastValue).floatValue();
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
