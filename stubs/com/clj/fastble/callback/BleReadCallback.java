/*
 * Stand-in for FastBle's BleReadCallback (com.clj.fastble.callback, not served): told when the
 * operation fails.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.TimeoutException;

public abstract class BleReadCallback {
    public abstract void onReadFailure(TimeoutException exception);
}
