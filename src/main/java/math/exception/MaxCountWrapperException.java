/*
 * Carries a commons-math MaxCountExceededException in the public wrapped field, so a catcher can
 * unwrap it. No message or cause goes to the superclass, so getCause() returns null.
 */
package math.exception;

import org.apache.commons.math3.exception.MaxCountExceededException;

/**
 * Runtime wrapper for {@link MaxCountExceededException}.
 */
public final class MaxCountWrapperException extends RuntimeException {
    /** Serializable version Id. */
    private static final long serialVersionUID = 20120901L;
    /** Wrapped exception. */
    public final MaxCountExceededException wrapped;

    public MaxCountWrapperException(final MaxCountExceededException exception) {
        this.wrapped = exception;
    }
}
