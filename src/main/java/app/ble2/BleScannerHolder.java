/*
 * Holds one shared BleScanner, created when the class is first loaded.
 */
package app.ble2;

import com.clj.fastble.scan.BleScanner;

public abstract class BleScannerHolder {
    public static final BleScanner SCANNER = new BleScanner();
}
