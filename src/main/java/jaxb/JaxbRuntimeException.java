/*
 * Carries a checked exception out of callback methods that cannot declare it, keeping the original
 * as the cause.
 */
package jaxb;

/**
 * Unchecked wrapper for exceptions thrown while handling JAXB objects.
 */
public final class JaxbRuntimeException extends RuntimeException {

	public JaxbRuntimeException(final Throwable e) {
	
		super(e);
	}
}
