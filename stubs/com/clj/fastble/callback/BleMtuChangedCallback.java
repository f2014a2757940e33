/*
 * Stand-in for FastBle's BleMtuChangedCallback (com.clj.fastble.callback, not served): told when the
 * operation fails.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.TimeoutException;

public abstract class BleMtuChangedCallback {
    public abstract void onsetMTUFailure(TimeoutException exception);
}
