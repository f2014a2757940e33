/*
 * Stand-in for FastBle's BleScanCallback (com.clj.fastble.callback, not served): events of a BLE scan.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice device);

    public abstract void onScanFinished(List<BleDevice> devices);
}
