/*
 * Wraps the parametric Gaussian so that a parameter set the superclass rejects with
 * NotStrictlyPositiveException yields positive infinity instead of an exception. This holds for
 * the value and for every component of the gradient.
 */
package curvefit;

import org.apache.commons.math3.analysis.function.Gaussian;
import org.apache.commons.math3.exception.NotStrictlyPositiveException;

/*
 * Gaussian.Parametric that returns infinities instead of throwing NotStrictlyPositiveException.
 */
public final class SafeGaussian extends Gaussian.Parametric {
	
	/*
	 * Returns a gradient of positive infinities when the parameters are rejected.
	 */
	@Override
	public final double[] gradient(final double x, final double ... param) {
	
		// Holds three entries, one each for norm, mean and sigma, and is returned as is only when
		// the superclass throws.
		var result = new double[] {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
		try {
			result = super.gradient(x, param);
			
		} catch (final NotStrictlyPositiveException e) {
		
			// fall back to the infinities set above
		}
		return result;
	}
	
	/*
	 * Returns positive infinity when the parameters are rejected.
	 */
	@Override
	public final double value(final double x, final double ... param) {
	
		// With a sigma of zero or less the superclass throws, so this infinity is what the caller
		// receives.
		var result = Double.POSITIVE_INFINITY;
		try {
			result = super.value(x, param);
			
		} catch (final NotStrictlyPositiveException e) {
		
			// fall back to the infinity set above
		}
		return result;
	}
}
