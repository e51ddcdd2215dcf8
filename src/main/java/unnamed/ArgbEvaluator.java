package unnamed;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * <p>
 * This evaluator can be used to perform type interpolation between integer values that represent ARGB
 * colors.
 * </p>
 * 
 */
public final class ArgbEvaluator implements TypeEvaluator {
    /**
     * This function returns the calculated in-between value for a color interpolation. This evaluator
     * can be used to calculate color transitions via the colors represented by integers.
     */
    @Override
    public final Object evaluate(final float fraction,
            final Object startValue, final Object endValue) {

        int PostInStartA = ((Integer) startValue).intValue() >>> 24;
        int PostInStartR = (((Integer) startValue).intValue() >> 16) & 0xff;
        int PostInStartG = (((Integer) startValue).intValue() >> 8) & 0xff;
        int PostInStartB = ((Integer) startValue).intValue() & 0xff;

        return ((PostInStartA + (int) (fraction * ((((Integer) endValue).intValue() >>> 24) - PostInStartA))) << 24)
                | ((PostInStartR + (int) (fraction * (((((Integer) endValue)
                        .intValue() >> 16)
                        & 0xff) - PostInStartR))) << 16)
                | ((PostInStartG + (int) (fraction * (((((Integer) endValue)
                        .intValue() >> 8)
                        & 0xff) - PostInStartG))) << 8)
                | (PostInStartB + (int) (fraction * ((((Integer) endValue)
                        .intValue() & 0xff) - PostInStartB)));

    }
}
