/*
 * Stand-in for FastBle's BleScanAndConnectCallback (com.clj.fastble.callback, not served): events of
 * a scan that connects to the first device found.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleScanAndConnectCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanFinished(BleDevice device);
}
