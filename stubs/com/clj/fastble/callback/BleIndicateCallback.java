/*
 * Stand-in for FastBle's BleIndicateCallback (com.clj.fastble.callback, not served): told when the
 * operation fails.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.TimeoutException;

public abstract class BleIndicateCallback {
    public abstract void onIndicateFailure(TimeoutException exception);
}
