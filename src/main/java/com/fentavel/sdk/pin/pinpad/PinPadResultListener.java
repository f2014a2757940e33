/*
 * Callback contract: the entered PIN bytes on success, or an integer error code.
 */
package com.fentavel.sdk.pin.pinpad;

public interface PinPadResultListener {
	
	/**
	 * success
	 * @param pin the entered keys
	 */
	void onSuccess(byte[] pin);

	/**
	 * the error
	 * @param i error code
	 */
	void onError(int i);
}
