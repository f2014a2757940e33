/*
 * Handles system Bluetooth broadcasts for finding and pairing a reader. When a device found during
 * discovery is accepted by the listener, it is bonded if needed, discovery is cancelled and the
 * listener is told to connect. Bond-state changes and discovery start and finish are passed to the
 * same listener. The registering code must set context and registered, because
 * unregisterAndRestore acts only when registered is true and uses the stored context. On
 * unregistering, the adapter's on/off state is put back to match BluetoothCompat.enabled.
 */
package device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.nodes.BluetoothCompat;

import com.fentavel.sdk.bluetooth.BluetoothListener;
import com.fentavel.sdk.bluetooth.BluetoothManager;
import com.fentavel.sdk.util.LogUtils;

/**
 * 用于接收蓝牙查找回来等各种响应
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {
    /**
     * 回调接口
     */
    public BluetoothListener listener;

    /**
     * Guards unregisterAndRestore, so a second call does nothing.
     */
    public boolean registered;

    public Context context;


    public void unregisterAndRestore() {
        try {
            if(!registered) return;

            // The flag is cleared before unregisterReceiver, so even if that call throws, a later
            // call will not try again.
            registered = false;
            context.unregisterReceiver(this);

            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
			if(mAdapter != null) {
               // Turns the adapter on if BluetoothCompat.enabled is set and it is off, or off if
               // the flag is clear and it is on. If the state already matches, nothing changes.
               if(BluetoothCompat.enabled && !mAdapter.isEnabled()) { //导入之前搜索时的状态
                   mAdapter.enable();
			   }else if(!BluetoothCompat.enabled && mAdapter.isEnabled()) {
				   mAdapter.disable();
			  }
			}
        } catch (Exception e) {
            // Any failure here, including a null context, is logged and not rethrown.
            android.util.Log.e("BTReceiver", e.getMessage(), e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d("BTReceiver", "onReceive action:  " + action);

        if (BluetoothDevice.ACTION_FOUND.equalsIgnoreCase(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The RSSI goes into the static BluetoothManager.Rssi, shared by all callers and
            // overwritten by each found device.
            BluetoothManager.Rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
            LogUtils.d("BTReceiver", "Bluetooth device: " + device.getName() + " state: " + device.getBondState() + "rssi:" + BluetoothManager.Rssi);
            
			if (listener != null && listener.isReader(device)) { //发现设备是我们所支持的设备
                // For a device in BOND_NONE, bonding is started here and startedConnect is called
                // from the bond-state branch when BOND_BONDED arrives.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    boolean result = BluetoothCompat.createBond(device);
                    if (!result) {
                        LogUtils.d("BTReceiver", "CreateBond failed!");
                        return;
                    }
                    LogUtils.d("BTReceiver", "CreateBond: " + device.getName() + " " + result);
                    BluetoothCompat.cancelDiscovery();
                    return;
                } else if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    return;
                }

                BluetoothCompat.cancelDiscovery();
                listener.startedConnect(device);
            }
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equalsIgnoreCase(action)) {
            // On a pairing request, any running discovery is stopped; the device itself is not
            // acted on.
            BluetoothDevice potentialNewReader = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    BluetoothAdapter mBAdapter = BluetoothAdapter.getDefaultAdapter();
                    if(mBAdapter != null && mBAdapter.isDiscovering()) {
						BluetoothCompat.cancelDiscovery();
					}
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equalsIgnoreCase(action)) {
            LogUtils.d("BTReceiver", "Started Discovery");
            if (listener != null) listener.startedDiscovery();
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equalsIgnoreCase(action)) {
            LogUtils.d("BTReceiver", "Finished Discovery");
            if (listener != null) listener.finishedDiscovery();
        }else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equalsIgnoreCase(action)) { //绑定状态变化
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    LogUtils.d("BTReceiver",device.getName()+"  "+device.getAddress());
                    // If the extras are missing these logs show 0, while the switch reads with
                    // default -1, so a missing state matches no case.
                    LogUtils.d("BTReceiver",""+intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0));
                    LogUtils.d("BTReceiver",""+intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, 0));
                    switch(intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)){
                        case BluetoothDevice.BOND_BONDED:
                            Log.d("BTReceiver", "BOND_BONDED 配对成功");
                            // Once bonding completes, the device is handed to the listener to
                            // connect.
                            if (listener != null && listener.isReader(device)) listener.startedConnect(device);
                            break;
                        case BluetoothDevice.BOND_BONDING://正在配对
                            Log.d("BTReceiver", "BOND_BONDING 正在配对");
                            break;
                        case BluetoothDevice.BOND_NONE://取消配对/未配对
                            Log.d("BTReceiver", "BOND_NONE 删除配对");
                            // BOND_NONE, sent when pairing is removed or fails, makes the listener
                            // disconnect.
                            if (listener != null) listener.disConnect();
                            break;
                        default:
                            break;
                    }
        }
    }
}
