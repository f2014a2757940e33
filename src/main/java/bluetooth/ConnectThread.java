/*
 * Background thread that opens an RFCOMM socket to one Bluetooth device, using
 * BlueToothService.SPP_UUID, and reports the outcome to the owning service. On success it clears
 * the service's connectThread under the service lock and hands socket and device to
 * service.connected. On failure it sets state 1, posts a message, closes the socket and calls
 * service.start. closeSocket can be called from another thread, and closing the socket aborts a
 * blocking connect.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.qs.helper.printer.BlueToothService;

import java.io.IOException;

public final class ConnectThread extends Thread {
    public final BlueToothService service;
    public final BluetoothDevice device;
    public final BluetoothSocket socket;

    public ConnectThread(BlueToothService blueToothService, BluetoothDevice bluetoothDevice) {
        this.service = blueToothService;
        this.device = bluetoothDevice;
        BluetoothSocket bluetoothSocket = null;
        try {
            bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(BlueToothService.SPP_UUID);
        } catch (IOException e) {
            // The IOException is only logged, and the socket field is then left null.
            Log.e(blueToothService.tag, "create() failed", e);
        }
        this.socket = bluetoothSocket;
    }

    public final void closeSocket() {
        try {
            this.socket.close();
        } catch (IOException e) {
            Log.e(this.service.tag, "close() of connect socket failed", e);
        }
    }

    @Override
    public final void run() {
        Log.i(this.service.tag, "BEGIN mConnectThread");
        setName("ConnectThread");
        // Discovery is cancelled first because an active device scan slows a connection attempt.
        this.service.adapter.cancelDiscovery();
        // State 8 is published before the blocking connect begins. It changes to 3 on success or 1
        // on failure.
        this.service.setState(8);
        try {
            if (this.socket == null) {
                throw new IOException("socket not created");
            }
            // Blocks until the link is up or an IOException is thrown.
            this.socket.connect();
            this.service.setState(3);
            // Posts what 1, arg1 6, arg2 -1 to the service handler on success. The failure path
            // posts arg1 5 instead.
            this.service.handler.obtainMessage(1, 6, -1).sendToTarget();
        } catch (IOException e) {
            this.service.setState(1);
            this.service.handler.obtainMessage(1, 5, -1).sendToTarget();
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e2) {
                Log.e(this.service.tag, "unable to close() socket during connection failure", e2);
            }
            // The early return skips clearing connectThread and calling connected.
            this.service.start();
            return;
        }
        // Clears the reference under the service's monitor, so code that locks the service sees a
        // consistent value.
        synchronized (this.service) {
            this.service.connectThread = null;
        }
        this.service.connected(this.socket, this.device);
    }
}
