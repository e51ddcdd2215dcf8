package unnamed;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * <p>
 * This evaluator can be used to perform type interpolation between integer values.
 * </p>
 * 
 */
public final class IntEvaluator implements TypeEvaluator
{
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
	 *            The start value; should be of type <code>Integer</code>
	 * @param endValue
	 *            The end value; should be of type <code>Integer</code>
	 * @return A linear interpolation between the start and end values, given the <code>fraction</code>
	 *         parameter.
	 */
	    @Override
	    public final Object evaluate(final float fraction,
	            final Object startValue,
	            final Object endValue) {
	        // Both values must be Integer or the casts throw ClassCastException.
	        final int startInt = ((Integer) startValue).intValue();
	        // The product is truncated toward zero: 0 to 5 at 0.5 gives 2, and 0 to -5 gives -2.
	        return (int) (startInt
	                + (fraction * (((Integer) endValue).intValue() - startInt)));
	    }
}
