/*
 * Turns Bluetooth discovery broadcasts into rows of the host activity's newDevicesAdapter and
 * restores the host's title and progress state when a scan ends. Each ACTION_FOUND broadcast adds
 * one unbonded device unless its "name\naddress" text is already listed. ACTION_DISCOVERY_FINISHED
 * closes the scan and adds the none_found text only if the list is still empty.
 */
package melveno.reports;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Broadcast receiver that collects Bluetooth devices discovered during scanning.
 * Each found, unpaired device is appended to the list adapter as "name\naddress".
 * When discovery finishes, hides the indeterminate progress and sets the
 * title; if no devices were found, adds a "none found" placeholder entry.
 * Any failure is logged.
 */
public final class DeviceDiscoveryReceiver extends BroadcastReceiver {
    // Outer device-list activity providing the shared adapter and progress/title UI
    public final DeviceListActivity activity;

    /**
     * Creates a receiver bound to the given DeviceListActivity.
     * @param activity the host activity containing the device adapter
     */
    public DeviceDiscoveryReceiver(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped, so the adapter holds only devices that are not yet
                // paired; a broadcast without EXTRA_DEVICE is ignored rather than dereferenced.
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    String entry = device.getName() + "\n" + device.getAddress();
                    // getPosition returns a negative index when the text is absent, so a device
                    // reported twice in one scan yields a single row.
                    if (activity.newDevicesAdapter.getPosition(entry) < 0) {
                        activity.newDevicesAdapter.add(entry);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                activity.setProgressBarIndeterminateVisibility(false);
                activity.setTitle(R.string.select_device);
                if (activity.newDevicesAdapter.getCount() == 0) {
                    activity.newDevicesAdapter.add(activity.getResources().getText(R.string.none_found).toString());
                }
            }
        } catch (Exception e) {
            // Catching Exception keeps a failure in the adapter or UI calls from escaping
            // onReceive; that broadcast is then dropped with only this log entry.
            Log.e("DeviceListActivity", "receiver failed", e);
        }
    }
}
