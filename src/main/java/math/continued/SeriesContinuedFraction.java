/*
 * Gives ContinuedFraction its coefficients from one stored value v. Each a term grows with the
 * index and with x, and each b term is a product of the index and v.
 */
package math.continued;

import org.apache.commons.math3.util.ContinuedFraction;

public final class SeriesContinuedFraction extends ContinuedFraction {
    public final double value;

    public SeriesContinuedFraction(double v) {
        this.value = v;
    }

    @Override
    public final double getA(int i, double d) {
        // Example: i = 0 gives 1 − v + x, and i = 1 gives 3 − v + x.
        return ((i * 2.0d) + 1.0d) - this.value + d;
    }

    @Override
    public final double getB(int i, double d) {
        // At i = 0 this is 0; at i = 1 it is v − 1.
        return (this.value - i) * i;
    }
}
