/*
 * Turns a CurveFitter's observations into a vector function of the model parameters. The value
 * method evaluates the parametric function at each observation's x for a given parameter array,
 * and jacobian wraps this object in a JacobianMatrixFunction to supply derivatives. The output has
 * one entry per observation, in list order, so its length changes if observations are added
 * between calls.
 */
package curvefit;

import device.bluetooth.JacobianMatrixFunction;

import java.util.ArrayList;

import org.apache.commons.math3.analysis.DifferentiableMultivariateVectorFunction;
import org.apache.commons.math3.analysis.MultivariateMatrixFunction;
import org.apache.commons.math3.analysis.ParametricUnivariateFunction;
import org.apache.commons.math3.optimization.fitting.CurveFitter;
import org.apache.commons.math3.optimization.fitting.WeightedObservedPoint;

/*
 * Evaluates a parametric function at the x values of the observations of a {@link CurveFitter}.
 */
public final class CurveFitterFunction implements DifferentiableMultivariateVectorFunction {

	/*
	 * The fitter whose observations are evaluated.
	 */
	public final CurveFitter fitter;
	
	/*
	 * The function evaluated at each observation.
	 */
	public final ParametricUnivariateFunction function;
	
	public CurveFitterFunction(final CurveFitter fitter, final ParametricUnivariateFunction function) {
	
		this.fitter = fitter;
		this.function = function;
	}

	/**
	 * Returns the Jacobian of this function.
	 * 
	 * @return a {@link JacobianMatrixFunction}
	 */
	@Override
	public final MultivariateMatrixFunction jacobian() {
		
		// A new matrix function is built on every call and holds a reference to this object rather
		// than a copy of its results.
		return new JacobianMatrixFunction(this, 21);
	}

	/**
	 * Evaluates the parametric function at the x value of every observation.
	 * @param point
	 * 	Parameters of the parametric function
	 * 	at which to conduct the evaluations.
	 * @return the values, one per observation.
	 */
	@Override
	public final double[] value(final double[] point) {
		
		// The array is sized from the same collection that the loop iterates, which keeps one slot
		// per observation. With observations at x = 1, 2 and 3, the result is [f(1,p), f(2,p),
		// f(3,p)].
		final var values = new double[fitter.getObservations().length];
		var i = 0;
		
		// The same point array is passed unchanged to every evaluation.
		for (final var observed : fitter.getObservations()) {
		
			values[i++] = function.value(observed.getX(), point);
		}
		return values;
	}
}
