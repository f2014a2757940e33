/*
 * Creates one shared BluetoothManager when the class loads; the static block sets it disconnected,
 * with retryCount 2 and timeout 3000.
 */
package device.bluetooth;

import com.fentavel.sdk.bluetooth.BluetoothManager;

/**
 * DESC of Bluetooth Configure
 * <p>
 * 蓝牙管理用的配置文件
 */
public abstract class BluetoothConfig {
    public static final BluetoothManager manager = new BluetoothManager();

    static {
        manager.connected = false;
        manager.retryCount = 2;
        manager.timeout = 3000;
    }
}
