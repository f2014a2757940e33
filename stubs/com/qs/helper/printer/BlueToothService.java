/*
 * Stand-in for the QS printer helper's BlueToothService (com.qs.helper.printer, vendor jar, not
 * served): the state, handler and callbacks its connect thread, discovery receiver and reader
 * thread use. It does not drive the radio itself; connected only records the link.
 */
package com.qs.helper.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.util.UUID;

public class BlueToothService {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Receives each device discovery finds, and null when discovery ends. */
    public interface OnReceiveDataHandleEvent {
        void OnReceive(BluetoothDevice device);
    }

    public final String tag = "BlueToothService";
    public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public Handler handler;
    public OnReceiveDataHandleEvent OnReceive;
    public Thread connectThread;
    public BluetoothSocket socket;
    public BluetoothDevice device;
    private int state;

    public synchronized void setState(int state) {
        this.state = state;
    }

    /** Back to the idle, not connected state. */
    public synchronized void start() {
        connectThread = null;
        setState(1);
    }

    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        this.socket = socket;
        this.device = device;
        setState(3);
    }
}
