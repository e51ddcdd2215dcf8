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

        // >>> keeps alpha in 0 to 255; the other channels are masked with 0xff after a signed
        // shift.
        int startA = ((Integer) startValue).intValue() >>> 24;
        int startR = (((Integer) startValue).intValue() >> 16) & 0xff;
        int startG = (((Integer) startValue).intValue() >> 8) & 0xff;
        int startB = ((Integer) startValue).intValue() & 0xff;

        // Each channel is interpolated on its own and truncated: 0xFF000000 to 0xFFFFFFFF at 0.5
        // gives 0xFF7F7F7F.
        return ((startA + (int) (fraction * ((((Integer) endValue).intValue() >>> 24) - startA))) << 24)
                | ((startR + (int) (fraction * (((((Integer) endValue)
                        .intValue() >> 16)
                        & 0xff) - startR))) << 16)
                | ((startG + (int) (fraction * (((((Integer) endValue)
                        .intValue() >> 8)
                        & 0xff) - startG))) << 8)
                | (startB + (int) (fraction * ((((Integer) endValue)
                        .intValue() & 0xff) - startB)));

    }
}
