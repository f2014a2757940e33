/*
 * Forwards Bluetooth discovery broadcasts to a BlueToothService, updating its state and passing
 * each newly found device to its OnReceive callback.
 */
package com.qs.helper.printer;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DeviceDiscoveryReceiver extends BroadcastReceiver {
    public final BlueToothService service;

    public DeviceDiscoveryReceiver(BlueToothService blueToothService) {
        this.service = blueToothService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean equals = "android.bluetooth.device.action.FOUND".equals(action);
        BlueToothService blueToothService = this.service;
        if (equals) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // Bond state 12 is BluetoothDevice.BOND_BONDED, so already paired devices are skipped
            // and only unpaired ones are reported.
            if (bluetoothDevice.getBondState() != 12) {
                blueToothService.setState(7);
                blueToothService.OnReceive.OnReceive(bluetoothDevice);
            }
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
            blueToothService.setState(8);
            // A null device tells the callback that discovery has ended, so the callback must
            // handle null.
            blueToothService.OnReceive.OnReceive(null);
        }
    }
}
