package unnamed;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * <p>
 * This evaluator can be used to perform type interpolation between float values.
 * </p>
 * 
 */
public final class FloatEvaluator implements TypeEvaluator {
	/**
	 * This function returns the result of linearly interpolating the start and end values, with
	 * <code>fraction</code> representing the proportion between the start and end values. The calculation
	 * is a simple parametric calculation: <code>result = x0 + t * (x1 - x0)</code>, where
	 * <code>x0</code> is <code>startValue</code>, <code>x1</code> is <code>endValue</code>, and
	 * <code>t</code> is <code>fraction</code>.
	 * 
	 * @param fraction
	 *            The fraction from the starting to the ending values
	 * @param startValue
	 *            The start value.
	 * @param endValue
	 *            The end value.
	 * @return A linear interpolation between the start and end values, given the <code>fraction</code>
	 *         parameter.
	 */
	    @Override
	    public final Object evaluate(final float fraction,
	            final Object startValue,
	            final Object endValue) {
	        // Any Number is accepted, so Integer values interpolate too; the result is a boxed
	        // Float.
	        final Number numberStart = (Number) startValue;
	        final Number numberEnd = (Number) endValue;
	
	        final float startFloat = numberStart.floatValue();
	        // Fractions outside 0 to 1 extrapolate: start 10, end 20 gives 12.5 at 0.25 and 25 at
	        // 1.5.
	        return startFloat + fraction * (numberEnd.floatValue() - startFloat);
	    }
}
