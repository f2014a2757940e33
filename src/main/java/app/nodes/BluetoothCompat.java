/*
 * Bluetooth helpers shared by the SDK's Bluetooth manager and its discovery receiver: enabled keeps
 * whether the adapter was on before a discovery turned it on, so the receiver can put it back.
 */
package app.nodes;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BluetoothCompat {
    public static boolean enabled;

    public static boolean cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.cancelDiscovery();
    }

    public static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }
}
