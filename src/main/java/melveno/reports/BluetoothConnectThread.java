/*
 * Makes one Bluetooth connection attempt for BluetoothService off the main thread. It checks the
 * connect permission, stops discovery, waits for pairing, then tries up to three socket kinds in
 * turn. The service's lock and its connectThread field decide who may publish a result. Only the
 * thread still registered there either hands the open socket to service.connected or sets the
 * state back to 1 and sends a toast message. cancel() may run from another thread at any time: it
 * sets a flag checked between steps and closes the socket being connected.
 */
package melveno.reports;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.IOException;

public final class BluetoothConnectThread extends Thread {
    public final BluetoothService service;
    public final BluetoothDevice device;
    /**
     * Volatile so that cancel(), running on another thread, sees the socket currently in use; it
     * is null between attempts and after a failure.
     */
    public volatile BluetoothSocket socket = null;

    public BluetoothConnectThread(BluetoothService service, BluetoothDevice device) {
        this.service = service;
        this.device = device;
    }

    /**
     * Read by the pairing poll and the connect loop; once set, no new attempt starts and the final
     * locked check discards any result.
     */
    public volatile boolean cancelled;

    /**
     * Closing the in-flight socket is what interrupts a blocking connect(); errors while closing
     * are ignored.
     */
    public final void cancel() {
        cancelled = true;
        try {
            BluetoothSocket s = socket;
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }
    @Override
    public final void run() {
        setName("BtConnect");
        BluetoothSocket connected = null;

        // From API 31 on, BLUETOOTH_CONNECT is a runtime permission; without it the attempt ends
        // before the device is touched.
        if (android.os.Build.VERSION.SDK_INT >= 31
                && ContextCompat.checkSelfPermission(service.context, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {

            Log.e("BluetoothService", "Missing BLUETOOTH_CONNECT permission");
            // The state reset and the toast (message code 5 carrying a "toast" string) happen only
            // if this thread is still the service's current connect thread, so a superseded thread
            // stays silent.
            synchronized (service) {
                if (service.connectThread == this) {
                    service.connectThread = null;
                    service.setState(1);
                    Handler handler = service.handler;
                    Message message = handler.obtainMessage(5);
                    Bundle bundle = new Bundle();
                    bundle.putString("toast", "امنح البرنامج صلاحية \"الأجهزة القريبة\" لكي يتصل بطابعة البلوتوث");
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
            return;
        }

        // Discovery is cancelled only when the scan permission is granted; errors are ignored.
        try {
            if (android.os.Build.VERSION.SDK_INT < 31
                    || ContextCompat.checkSelfPermission(service.context, Manifest.permission.BLUETOOTH_SCAN)
                    == PackageManager.PERMISSION_GRANTED) {
                service.adapter.cancelDiscovery();
            }
        } catch (Exception ignored) {
        }

        // Pair first; a failed or timed-out pairing falls through to the connect attempts.
        try {
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                boolean bondStarted = false;
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    bondStarted = true; // bonding already in progress
                } else {
                    bondStarted = device.createBond();
                }
                if (bondStarted) {
                    boolean sawBonding = false;
                    // Poll for up to 90 steps of 500 ms; give up once bonding has ended without success,
                    // or if it has not started after the first steps.
                    for (int i = 0; i < 90 && !cancelled; i++) {
                        // Worked timing: the full wait is 90 × 500 ms = 45 s; if the state never
                        // reaches BOND_BONDING, the loop sleeps for i = 0..10 and leaves at i =
                        // 11, after about 5.5 s.
                        int s = device.getBondState();
                        if (s == BluetoothDevice.BOND_BONDED) {
                            break;
                        }
                        if (s == BluetoothDevice.BOND_BONDING) {
                            sawBonding = true;
                        } else if (sawBonding || i > 10) {
                            break;
                        }
                        Thread.sleep(500);
                    }
                }
            }
        } catch (InterruptedException ie) {
            // Restoring the interrupt flag makes the 300 ms sleep after a failed connect attempt
            // throw at once, which ends the retry loop early.
            Thread.currentThread().interrupt();
        } catch (Exception ex) {
            Log.w("BluetoothService", "pairing failed: " + ex.getMessage());
        }

        // Three attempts: secure RFCOMM, then insecure RFCOMM, then reflection fallback on channel 1.
        for (int attempt = 0; attempt < 3 && !cancelled; attempt++) {
            BluetoothSocket sock = null;
            try {
                switch (attempt) {
                    case 0:
                        sock = device.createRfcommSocketToServiceRecord(BluetoothService.MY_UUID);
                        break;
                    case 1:
                        sock = device.createInsecureRfcommSocketToServiceRecord(BluetoothService.MY_UUID);
                        break;
                    default:
                        java.lang.reflect.Method m = device.getClass().getMethod(
                                "createRfcommSocket", int.class);
                        // The reflective createRfcommSocket call always uses channel 1; a missing
                        // method or failed invoke is caught below like any other connect failure.
                        sock = (BluetoothSocket) m.invoke(device, 1);
                        break;
                }
                socket = sock;
                // connect() blocks; cancel() closes this socket to make the call throw and unwind.
                sock.connect();
                connected = sock;
                Log.d("BluetoothService", "connected using way " + attempt);
                break;
            } catch (Exception ce) {
                Log.w("BluetoothService", "connect way " + attempt + " failed: " + ce.getMessage());
                // Each failed socket is closed before the next kind is tried, and socket is
                // cleared so cancel() never closes a stale one.
                if (sock != null) {
                    try { sock.close(); } catch (IOException ignored) {}
                }
                connected = null;
                socket = null;
                if (cancelled) break;
                try { Thread.sleep(300); } catch (InterruptedException ie) { break; }
            }
        }

        synchronized (service) {
            if (service.connectThread != this || cancelled) {
                // cancel() or another connect took over: close the orphan socket if we made one.
                if (connected != null) {
                    try { connected.close(); } catch (IOException ignored) {}
                }
                return;
            }
            // Clearing connectThread under the lock marks this attempt finished, so later cancels
            // or connects no longer treat this thread as current.
            service.connectThread = null;

            // Reached when every attempt failed: the state returns to 1 and the user gets a toast
            // to check that the printer is on, nearby and not connected elsewhere.
            if (connected == null) {
                service.setState(1);
                Handler handler = service.handler;
                Message message = handler.obtainMessage(5);
                Bundle bundle = new Bundle();
                bundle.putString("toast", "تعذر الاتصال بالطابعة، تأكد أنها تعمل وقريبة وغير متصلة بجهاز آخر");
                message.setData(bundle);
                handler.sendMessage(message);
                return;
            }
            // The open socket now belongs to the service; this thread keeps no further use of it
            // and ends.
            service.connected(connected, device);
        }
    }
}
