/*
 * Exposes one ComplexField through a static constant, so every piece of code that references it
 * shares the same instance.
 */
package complex;

import org.apache.commons.math3.complex.ComplexField;

/**
 * Holds a single shared {@link ComplexField} instance.
 */
public abstract class ComplexFieldHolder {

	public static final ComplexField complexField = ComplexField.getInstance();
}
