/*
 * An immutable half-open float interval for Kotlin's OpenEndRange, from start inclusive to
 * endExclusive exclusive. Its contains, isEmpty, equals and hashCode share the strict start <
 * endExclusive test.
 */
package math.range;

import kotlin.ranges.OpenEndRange;

/**
 * Ranges of <code>Float</code> elements.
 */
public final class FloatOpenEndRange implements OpenEndRange<Float> {

    public final float start;
    public final float endExclusive;

    public FloatOpenEndRange(float start, float endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }

    @Override
    final public boolean contains(Float value) {
        // A null argument throws during this unboxing.
        float number = ((Number) value).floatValue();
        // Excludes the end, e.g. 1f..<3f contains 1f and 2.5f but not 3f.
        return number >= start && number < endExclusive;
    }

    @Override
    final public boolean equals(Object other) {
        if (other instanceof FloatOpenEndRange) {
            // Empty ranges are all equal to one another; otherwise start and endExclusive must
            // both match by ==.
            if (!isEmpty() || !((FloatOpenEndRange) other).isEmpty()) {
                // if not both are empty
                float floatOther = ((FloatOpenEndRange) other).start;
                return (this.start == floatOther && this.endExclusive == ((FloatOpenEndRange) other).endExclusive);
            }

            return true;
        }
        return false;
    }

    @Override
    final public Float getEndExclusive() {
        return endExclusive;
    }

    @Override
    final public Float getStart() {
        return start;
    }

    @Override
    final public int hashCode() {
        if (isEmpty()) {
            // The shared -1 for empty ranges agrees with equals treating them as one.
            return -1;
        }
        return 31 * Float.hashCode(start) + Float.hashCode(endExclusive);
    }

    @Override
    final public boolean isEmpty() {
        // Strict, so 3f..<3f is empty, and so is any range with a NaN bound.
        return !(start < endExclusive);
    }

    @Override
    final public String toString() {
        return start + "..<" + endExclusive;
    }
}
