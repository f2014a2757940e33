/*
 * An immutable half-open interval of doubles for Kotlin's OpenEndRange, covering start up to but
 * not including endExclusive. Emptiness, equality and hashing all use the strict start <
 * endExclusive test.
 */
package math.range;

import kotlin.ranges.OpenEndRange;

/**
 * Ranges of <code>Double</code> elements.
 */
public final class DoubleOpenEndRange implements OpenEndRange<Double> {

    public final double start;
    public final double endExclusive;

    public DoubleOpenEndRange(double start, double endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }

    @Override
    public final boolean contains(Double value) {
        // A null argument throws when it is unboxed here.
        double number = ((Number) value).doubleValue();
        // The upper bound is exclusive, e.g. 0.0..<1.0 contains 0.0 but not 1.0.
        return number >= start && number < endExclusive;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof DoubleOpenEndRange) {
            // Empty ranges all compare equal, e.g. 2.0..<2.0 equals 5.0..<1.0; non-empty ones need
            // both bounds equal by ==.
            if (!isEmpty() || !((DoubleOpenEndRange) other).isEmpty()) {
                // if not both are empty
                double doubleOther = ((DoubleOpenEndRange) other).start;
                return (this.start == doubleOther && this.endExclusive == ((DoubleOpenEndRange) other).endExclusive);
            }

            return true;
        }
        return false;
    }

    @Override
    public final Double getEndExclusive() {
        return endExclusive;
    }

    @Override
    public final Double getStart() {
        return start;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            // Every empty range hashes to -1, in line with equals.
            return -1;
        }
        return 31 * Double.hashCode(start) + Double.hashCode(endExclusive);
    }

    @Override
    public final boolean isEmpty() {
        // The comparison is strict, so equal bounds give an empty range; a NaN bound also makes it
        // empty.
        return !(start < endExclusive);
    }
    @Override
    public final String toString() {
        return start + "..<" + endExclusive;
    }
}
