/*
 * Checked exception that wraps another exception as its cause, for fallback socket handling.
 */
package com.fentavel.sdk.bluetooth;

public class FallbackBluetoothSocket$FallbackException extends Exception {
	private static final long serialVersionUID = 1L;

	public FallbackBluetoothSocket$FallbackException(Exception e) {
		super(e);
	}
}
