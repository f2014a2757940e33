/*
 * Stand-in for the terminal SDK's BluetoothListener (com.fentavel.sdk.bluetooth): what the SDK's
 * Bluetooth manager reports while it looks for and connects to a Bluetooth card reader.
 */
package com.fentavel.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothListener {
    boolean isReader(BluetoothDevice device);

    void startedDiscovery();

    void finishedDiscovery();

    void startedConnect(BluetoothDevice device);

    void connected(BluetoothDevice device);

    void disConnect();
}
