/*
 * A small object whose kind picks its use: kind 21 is the Jacobian of a CurveFitterFunction (one row
 * per observation, the gradient of the fitted function at that observation's x for the given
 * parameters); kind 0 is the SDK's Bluetooth writer, holding the connection's output stream; b holds
 * the node set a NodeIterator walks.
 */
package device.bluetooth;

import curvefit.CurveFitterFunction;

import org.apache.commons.math3.analysis.MultivariateMatrixFunction;
import org.apache.commons.math3.optimization.fitting.WeightedObservedPoint;

public final class JacobianMatrixFunction implements MultivariateMatrixFunction {
    public final int kind;
    public final CurveFitterFunction function;
    public Object stream;
    public Object b;

    public JacobianMatrixFunction(int kind) {
        this(null, kind);
    }

    public JacobianMatrixFunction(CurveFitterFunction function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public double[][] value(double[] point) {
        WeightedObservedPoint[] observations = function.fitter.getObservations();
        double[][] jacobian = new double[observations.length][];
        for (int i = 0; i < observations.length; i++) {
            jacobian[i] = function.function.gradient(observations[i].getX(), point);
        }
        return jacobian;
    }
}
