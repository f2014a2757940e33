/*
 * An immutable closed interval of doubles that Kotlin code can use as a ClosedFloatingPointRange.
 * Membership, emptiness, equality and hashing all rest on the same start <= endInclusive
 * comparison.
 */
package math.range;

import kotlin.ranges.ClosedFloatingPointRange;

/**
 * Ranges of <code>Double</code> elements.
 */
public final class DoubleClosedRange implements ClosedFloatingPointRange<Double> {

    public final double start;
    public final double endInclusive;

    public DoubleClosedRange(double start, double endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public final boolean contains(Double value) {
        // Unboxes the argument, so a null value throws here before anything is compared.
        double number = ((Number) value).doubleValue();
        // Any comparison with NaN is false, so a NaN value is never contained, and neither is
        // anything in a range with a NaN bound.
        return number >= start && number <= endInclusive;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof DoubleClosedRange) {
            // All empty ranges count as equal, e.g. 5.0..1.0 equals 3.0..0.0; otherwise both
            // bounds must match by ==.
            if (!isEmpty() || !((DoubleClosedRange) other).isEmpty()) {
                // if not both are empty
                double doubleOther = ((DoubleClosedRange) other).start;
                return (this.start == doubleOther && this.endInclusive == ((DoubleClosedRange) other).endInclusive);
            }

            return true;
        }
        return false;
    }

    @Override
    public final Double getEndInclusive() {
        return endInclusive;
    }

    @Override
    public final Double getStart() {
        return start;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            // Every empty range hashes to -1, matching equals, which treats all empty ranges as
            // one.
            return -1;
        }
        return 31 * Double.hashCode(start) + Double.hashCode(endInclusive);
    }

    @Override
    public final boolean isEmpty() {
        // Written as a negated <= so that a NaN bound makes the range empty, e.g. NaN..1.0 is
        // empty.
        return !(start <= endInclusive);
    }

    @Override
    public final boolean lessThanOrEquals(Double a, Double b) {
        return a <= b;
    }

    @Override
    public final String toString() {
        return start + ".." + endInclusive;
    }
}
