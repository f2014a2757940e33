/*
 * Stand-in for FastBle's BleRssiCallback (com.clj.fastble.callback, not served): told when the
 * operation fails.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.TimeoutException;

public abstract class BleRssiCallback {
    public abstract void onRssiFailure(TimeoutException exception);
}
