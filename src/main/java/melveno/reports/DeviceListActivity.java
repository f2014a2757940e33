/*
 * Bluetooth printer picker. Lists the paired devices and, after the scan button, the devices found
 * nearby (DeviceDiscoveryReceiver); a tap (DeviceItemClickListener) returns the chosen address in
 * EXTRA_DEVICE_ADDRESS with RESULT_OK. Started for a result by the printing screens.
 */
package melveno.reports;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Set;

public class DeviceListActivity extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    public BluetoothAdapter bluetoothAdapter;
    public ArrayAdapter<String> pairedDevicesAdapter;
    public ArrayAdapter<String> newDevicesAdapter;
    public boolean scanRequested;
    public final DeviceDiscoveryReceiver receiver = new DeviceDiscoveryReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);
        setResult(Activity.RESULT_CANCELED);
        findViewById(R.id.button_scan).setOnClickListener(new MultiActionClickListener4(this, 10));

        pairedDevicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        newDevicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView pairedList = findViewById(R.id.paired_devices);
        pairedList.setAdapter(pairedDevicesAdapter);
        pairedList.setOnItemClickListener(new DeviceItemClickListener(this));
        ListView newList = findViewById(R.id.new_devices);
        newList.setAdapter(newDevicesAdapter);
        newList.setOnItemClickListener(new DeviceItemClickListener(this));

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && BtPerms.canConnect(this)) {
            Set<BluetoothDevice> paired = bluetoothAdapter.getBondedDevices();
            if (paired != null) {
                for (BluetoothDevice device : paired) {
                    pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            }
        }
        if (pairedDevicesAdapter.getCount() == 0) {
            pairedDevicesAdapter.add(getResources().getText(R.string.none_paired).toString());
        }
    }

    /** Starts a discovery; results arrive in DeviceDiscoveryReceiver. */
    public final void startScan() {
        if (bluetoothAdapter == null) return;
        setProgressBarIndeterminateVisibility(true);
        setTitle("جاري البحث عن الطابعات...");
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && scanRequested) {
            scanRequested = false;
            if (BtPerms.canConnect(this) && BtPerms.canScan(this)) {
                startScan();
                findViewById(R.id.button_scan).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (bluetoothAdapter != null && BtPerms.canScan(this)) {
                bluetoothAdapter.cancelDiscovery();
            }
        } catch (Exception ignored) {
        }
        unregisterReceiver(receiver);
    }
}
