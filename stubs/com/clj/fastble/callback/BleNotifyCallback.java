/*
 * Stand-in for FastBle's BleNotifyCallback (com.clj.fastble.callback, not served): told when the
 * operation fails.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.TimeoutException;

public abstract class BleNotifyCallback {
    public abstract void onNotifyFailure(TimeoutException exception);
}
