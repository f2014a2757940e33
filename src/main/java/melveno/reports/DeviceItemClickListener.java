/*
 * Handles a tap on a row of the Bluetooth device list. It first stops any running discovery, then
 * reads the row text. When that text ends in a valid address, it returns the address to whoever
 * started DeviceListActivity and closes it. Rows showing the none-paired or none-found placeholder
 * text, rows shorter than 17 characters and rows whose tail fails the address check are ignored,
 * and the list stays open.
 */
package melveno.reports;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    public final DeviceListActivity activity;

    public DeviceItemClickListener(DeviceListActivity deviceListActivity) {
        this.activity = deviceListActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        DeviceListActivity deviceListActivity = this.activity;
        // Discovery is cancelled only when an adapter exists and BtPerms.canScan allows it. Any
        // failure here is swallowed so the selection below still runs.
        try {
            if (deviceListActivity.bluetoothAdapter != null) {
                if (BtPerms.canScan(deviceListActivity)) {
                    deviceListActivity.bluetoothAdapter.cancelDiscovery();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            String text = ((TextView) view).getText().toString();
            String nonePaired = deviceListActivity.getResources().getText(R.string.none_paired).toString();
            String noneFound = deviceListActivity.getResources().getText(R.string.none_found).toString();
            Log.i("tag", text);
            if (!text.equals(nonePaired) && !text.equals(noneFound)) {
                // Example: a row "Printer" followed by a newline and "00:11:22:33:44:55" is longer
                // than 17 characters, so its last 17 characters "00:11:22:33:44:55" become the
                // address.
                if (text.length() >= 17) {
                    // The device MAC address is the last 17 characters of the row text
                    String address = text.substring(text.length() - 17);
                    if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
                    // The address travels in the
                    // EXTRA_DEVICE_ADDRESS extra. Any exception in this block is printed and the
                    // activity stays open.
                    deviceListActivity.setResult(Activity.RESULT_OK, intent);
                    deviceListActivity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
