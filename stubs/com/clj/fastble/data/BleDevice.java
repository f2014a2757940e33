/*
 * Stand-in for FastBle's BleDevice (com.clj.fastble.data, not served): a device found by a BLE scan.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    public final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }
}
