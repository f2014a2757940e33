/*
 * Passes BleScanPresenter scan events on to one of two callback types, chosen by which constructor
 * is used. Mode 0 forwards to a BleScanCallback, and mode 1 forwards to a
 * BleScanAndConnectCallback and passes true as the fourth superclass argument. Both kinds are kept
 * in one Object field, and each handler casts it according to mode. When a scan finishes in mode
 * 1, only the first device found is reported, and then a DispatchRunnable with code 7 is posted to
 * the main looper.
 */
package app.ble2;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchRunnable;

import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanPresenter;

import java.util.List;

// mode 0 reports to a BleScanCallback, mode 1 to a BleScanAndConnectCallback
public final class ScanCallbackPresenter extends BleScanPresenter {
    /**
     * Set once per constructor; any value other than 0 takes the default branches, which treat
     * callback as a BleScanAndConnectCallback.
     */
    public final int mode;
    /**
     * May be null; every handler checks for null and skips the call.
     */
    public final Object callback;

    public ScanCallbackPresenter(String[] uuids, String name, boolean fuzzy, long timeOut, BleScanCallback callback) {
        super(uuids, name, fuzzy, false, timeOut);
        this.mode = 0;
        this.callback = callback;
    }

    public ScanCallbackPresenter(String[] uuids, String name, boolean fuzzy, long timeOut, BleScanAndConnectCallback callback) {
        super(uuids, name, fuzzy, true, timeOut);
        this.mode = 1;
        this.callback = callback;
    }

    private void onDevice(BleDevice device) {
    }

    @Override
    public void onScanStarted(boolean success) {
        switch (mode) {
            case 0:
                BleScanCallback scanCallback = (BleScanCallback) callback;
                if (scanCallback != null) {
                    scanCallback.onScanStarted(success);
                }

                break;
            default:
                BleScanAndConnectCallback connectCallback = (BleScanAndConnectCallback) callback;
                if (connectCallback != null) {
                    connectCallback.onScanStarted(success);
                }
                break;
        }
    }

    @Override
    public void onScanning(BleDevice dev) {
        // Only mode 0 reports each device as it is found; mode 1 ignores devices until the scan
        // finishes.
        switch (mode) {
            case 0:
                BleScanCallback scanCallback = (BleScanCallback) callback;
                if (scanCallback != null) {
                    scanCallback.onScanning(dev);
                }
                break;
        }
    }

    @Override
    public void onScanFinished(List dev) {
        switch (this.mode) {
            case 0:
                final BleScanCallback scanCallback = (BleScanCallback) callback;
                if (scanCallback != null) {
                    scanCallback.onScanFinished(dev);
                }
                return;
            default:
                final BleScanAndConnectCallback connectCallback = (BleScanAndConnectCallback) this.callback;
                // With three devices, the one at index 0 is reported and the dispatch below is
                // posted; with a null or empty list, null is reported and the method returns
                // before posting anything.
                if (dev != null && dev.size() >= 1) {
                    if (connectCallback != null) {
                        connectCallback.onScanFinished((BleDevice) dev.get(0));
                    }
                } else {
                    if (connectCallback != null) {
                        connectCallback.onScanFinished((BleDevice) null);
                    }
                    return;
                }

                (new Handler(Looper.getMainLooper())).post(new DispatchRunnable(7, this, dev, false));
                return;
        }
    }
}
