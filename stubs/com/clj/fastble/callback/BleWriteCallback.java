/*
 * Stand-in for FastBle's BleWriteCallback (com.clj.fastble.callback, not served): told when the
 * operation fails.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.TimeoutException;

public abstract class BleWriteCallback {
    public abstract void onWriteFailure(TimeoutException exception);
}
