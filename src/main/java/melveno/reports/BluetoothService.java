/*
 * The app's Bluetooth (SPP) printer link. A small state machine: 0 none, 1 listening, 2 connecting,
 * 3 connected. BluetoothConnectThread makes the connection, TaskThread (id 6) accepts one, and
 * BluetoothIoThread owns the open socket. Events go to the caller's Handler: what 1 state change
 * (arg1 = new state), 2 read, 3 written, 4 device name ("device_name"), 5 toast ("toast"), 6 lost.
 */
package melveno.reports;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.UUID;

public final class BluetoothService {
    // Serial Port Profile, the service receipt printers offer
    public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final UUID serviceUuid = MY_UUID;

    public final Context context;
    public final Handler handler;
    public final BluetoothAdapter adapter;
    public int state;
    public BluetoothConnectThread connectThread;
    public BluetoothIoThread ioThread;
    public TaskThread acceptThread;

    public BluetoothService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.state = 0;
    }

    public synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(1, newState, -1).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    /** Drops any connection and listens for a printer that connects to us. */
    public synchronized void start() {
        cancelConnect();
        cancelIo();
        if (acceptThread == null && adapter != null) {
            acceptThread = new TaskThread(this);
            acceptThread.start();
        }
        setState(1);
    }

    public synchronized void connect(BluetoothDevice device) {
        if (state == 2) {
            cancelConnect();
        }
        cancelIo();
        connectThread = new BluetoothConnectThread(this, device);
        connectThread.start();
        setState(2);
    }

    /** Takes over an open socket, from the connect thread or the accept thread. */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        cancelConnect();
        cancelIo();
        cancelAccept();
        ioThread = new BluetoothIoThread(this, socket);
        ioThread.start();
        Message msg = handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device == null ? "" : device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);
        setState(3);
    }

    public synchronized void stop() {
        cancelConnect();
        cancelIo();
        cancelAccept();
        setState(0);
    }

    /** Queues the bytes on the connection's writer; does nothing when not connected. */
    public void write(byte[] data) {
        final BluetoothIoThread io;
        synchronized (this) {
            if (state != 3 || ioThread == null) return;
            io = ioThread;
        }
        io.executor.execute(new Runnable() {
            public void run() {
                io.write(data);
            }
        });
    }

    /** Writes the bytes on the calling thread and returns whether they were sent. */
    public boolean writeAndWait(byte[] data) {
        BluetoothIoThread io;
        synchronized (this) {
            if (state != 3 || ioThread == null) return false;
            io = ioThread;
        }
        return io.write(data);
    }

    /** Label printing sink (LabelPrinter.Sink). */
    public boolean direct_io(byte[] data) {
        return writeAndWait(data);
    }

    /** Called by the io thread when its socket fails; a thread already replaced is ignored. */
    public static void connectionLost(BluetoothService service, BluetoothIoThread thread) {
        synchronized (service) {
            if (service.ioThread != thread) return;
            service.ioThread = null;
        }
        thread.cancel();
        Message msg = service.handler.obtainMessage(6);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Device connection was lost");
        msg.setData(bundle);
        service.handler.sendMessage(msg);
        service.start();
    }

    private void cancelConnect() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
    }

    private void cancelIo() {
        if (ioThread != null) {
            BluetoothIoThread io = ioThread;
            ioThread = null;
            io.cancel();
        }
    }

    private void cancelAccept() {
        if (acceptThread != null) {
            try {
                if (acceptThread.handle != null) ((BluetoothServerSocket) acceptThread.handle).close();
            } catch (IOException ignored) {
            }
            acceptThread = null;
        }
    }
}
