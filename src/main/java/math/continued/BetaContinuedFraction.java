/*
 * Supplies the per-term coefficients that Commons Math's ContinuedFraction.evaluate combines into
 * a value for a given x. Every a term is 1. Each b term depends on whether the index is even or
 * odd, using the two stored parameters.
 */
package math.continued;

import org.apache.commons.math3.util.ContinuedFraction;

public final class BetaContinuedFraction extends ContinuedFraction {
    public final double alpha;
    public final double beta;

    public BetaContinuedFraction(double alpha, double beta) {
        this.alpha = alpha;
        this.beta = beta;
    }

    @Override
    public final double getA(int i, double x) {
        // This is the same for every index and every x.
        return 1.0d;
    }

    @Override
    public final double getB(int i, double x) {
        double result;
        double numerator;
        double base;
        double shifted;
        double beta = this.beta;
        double alpha = this.alpha;

        // Even and odd terms use different numerators and denominator offsets
        int parity = i & 1;
        if (parity == 0) {
            // Example for i = 2: m = 1, so b = (alpha-1)·x / ((2+beta)(1+beta)). For i = 0 the
            // numerator is 0.
            double m = i / 2.0;
            numerator = (alpha - m) * m * x;
            base = (m * 2.0) + beta;
            shifted = base - 1.0;
        } else {
            // Example for i = 1: m2 = 0, so b = −beta·(alpha+beta)·x / (beta·(beta+1)).
            double m2 = (i - 1.0) / 2.0;
            numerator = (-((m2 + beta) * ((alpha + beta) + m2))) * x;
            base = (m2 * 2.0) + beta;
            shifted = base + 1.0;
        }
        result = numerator / (base * shifted);
        return result;
    }
}
