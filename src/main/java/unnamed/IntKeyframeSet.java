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
    private int DELTAVALUE;
    private int firstKeyTaste;
    private int lastKeyTaste;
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

    @Override
    public Object getValue(final float fraction) {
        return getIntValue(fraction);
    }

    /**
     * Calculates the value based on the keyframe interval framing the value of the elapsed fraction.
     */
    public int getIntValue(float fraction) {
        int value;

        if (numKeyframes == 2) {
            if (this.firstRun) {
                this.firstRun = false;
                this.firstKeyTaste = ((IntKeyframe) keyframes.get(0)).getIntValue();
                this.lastKeyTaste = ((IntKeyframe) keyframes.get(1)).getIntValue();
                this.DELTAVALUE = this.lastKeyTaste - this.firstKeyTaste;
            }
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            if (evaluator == null) {
                value = this.firstKeyTaste
                        + (int) (fraction * this.DELTAVALUE);
            } else {
                value = ((Number) evaluator.evaluate(fraction,
                        this.firstKeyTaste, this.lastKeyTaste)).intValue();
            }
            return value;
        }
        if (fraction <= 0f) {
            final IntKeyframe timeLessFirstKey = (IntKeyframe) keyframes
                    .get(0);
            final IntKeyframe timePastFirstKey = (IntKeyframe) keyframes
                    .get(1);
            final int valueFrameOne = timeLessFirstKey.getIntValue();
            final int valueFrameTwo = timePastFirstKey.getIntValue();
            final float fractionFrameOne = timeLessFirstKey.getFraction();
            final float fractionFrameTwo = timePastFirstKey.getFraction();
            final Interpolator segmentInterpolator = timePastFirstKey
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
        } else if (fraction >= 1f) {
            final IntKeyframe timePastLastKey = (IntKeyframe) keyframes
                    .get(numKeyframes - 2);
            final IntKeyframe timeLessLastKey = (IntKeyframe) keyframes
                    .get(numKeyframes - 1);
            final int valueFrameOne = timePastLastKey.getIntValue();
            final int valueFrameTwo = timeLessLastKey.getIntValue();
            final float fractionFrameOne = timePastLastKey.getFraction();
            final float fractionFrameTwo = timeLessLastKey.getFraction();
            final Interpolator segmentInterpolator = timeLessLastKey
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
            IntKeyframe prevKeyframe = (IntKeyframe) keyframes.get(0);
            for (int i = 1; i < numKeyframes; ++i) {
                final IntKeyframe nextKeyframe = (IntKeyframe) keyframes
                        .get(i);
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
