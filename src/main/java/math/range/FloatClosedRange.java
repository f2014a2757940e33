/*
 * An immutable closed interval of floats that Kotlin code can use as a ClosedFloatingPointRange.
 * Its contains, isEmpty, equals and hashCode all rest on the same start <= endInclusive test.
 */
package math.range;

import kotlin.ranges.ClosedFloatingPointRange;

/**
 * Ranges of <code>Float</code> elements.
 */
public final class FloatClosedRange implements ClosedFloatingPointRange<Float> {

    public final float start;
     public final float endInclusive;

    public FloatClosedRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    final public boolean contains(Float value) {
        // Unboxes the argument, so a null value throws before any comparison.
        float number = ((Number) value).floatValue();
        // Both ends are inclusive, so 1f..2f contains 1f and 2f; a NaN value or a NaN bound always
        // gives false.
        return number >= start && number <= endInclusive;
    }

    @Override
    final public boolean equals(Object other) {
        if (other instanceof FloatClosedRange) {
            // Two empty ranges are equal whatever their bounds, e.g. 4f..1f equals 9f..2f;
            // otherwise start and end must both match by ==.
            if (!isEmpty() || !((FloatClosedRange) other).isEmpty()) {
                // if not both are empty
                float floatOther = ((FloatClosedRange) other).start;
                return (this.start == floatOther && this.endInclusive == ((FloatClosedRange) other).endInclusive);
            }

            return true;
        }
        return false;
    }

    @Override
    final public Float getEndInclusive() {
        return endInclusive;
    }

    @Override
    final public Float getStart() {
        return start;
    }

    @Override
    final public int hashCode() {
        if (isEmpty()) {
            // Empty ranges share -1, which keeps hashCode consistent with equals for them.
            return -1;
        }
        return 31 * Float.hashCode(start) + Float.hashCode(endInclusive);
    }

    @Override
    final public boolean isEmpty() {
        // The negated <= makes any NaN bound count as empty.
        return !(start <= endInclusive);
    }

    @Override
    final public boolean lessThanOrEquals(Float a, Float b) {
        return a <= b;
    }

    @Override
    final public String toString() {
        return start + ".." + endInclusive;
    }
}
