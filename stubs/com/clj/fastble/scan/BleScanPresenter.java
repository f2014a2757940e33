/*
 * Stand-in for FastBle's BleScanPresenter (com.clj.fastble.scan, not served): keeps the filters of
 * one scan and receives its events. No BLE radio is driven by this stand-in.
 */
package com.clj.fastble.scan;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanPresenter {
    public final String[] deviceNames;
    public final String mac;
    public final boolean fuzzy;
    public final boolean needConnect;
    public final long scanTimeout;

    public BleScanPresenter(String[] deviceNames, String mac, boolean fuzzy, boolean needConnect, long scanTimeout) {
        this.deviceNames = deviceNames;
        this.mac = mac;
        this.fuzzy = fuzzy;
        this.needConnect = needConnect;
        this.scanTimeout = scanTimeout;
    }

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice device);

    public abstract void onScanFinished(List<BleDevice> devices);
}
