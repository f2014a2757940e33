/*
 * Owns one connected BluetoothSocket for BluetoothService. run reads the input stream on this
 * thread and posts each read to the service handler, while write sends data in chunks from the
 * caller's thread. A failed read, end of stream and a failed write all go through
 * BluetoothService.connectionLost. cancel is the teardown: it shuts down the executor and closes
 * the socket, which also ends a blocked read.
 */
package melveno.reports;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Thread that handles all incoming and outgoing transmissions
 */
public final class BluetoothIoThread extends Thread {
    // Owning bluetooth service receiving read/write messages and teardown notifications
    public final BluetoothService service;
    // Single-thread executor whose pending tasks are cancelled in cancel
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Connected socket providing the streams, closed in cancel
    public final BluetoothSocket socket;
    // Inbound byte stream read in a loop and forwarded as MESSAGE_READ messages
    public final InputStream input;
    // Outbound byte stream written in chunks, acknowledged via MESSAGE_WRITE
    public final OutputStream output;

    /**
     * Keeps the service and socket and opens the socket streams.
     */
    public BluetoothIoThread(BluetoothService bluetoothService, BluetoothSocket bluetoothSocket) {
        // Algorithm:
        // 1. Assign the owning service and connected socket references
        // 2. Fetch the input/output streams; an IOException is logged, leaving a null stream
        this.service = bluetoothService;
        this.socket = bluetoothSocket;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = bluetoothSocket.getInputStream();
            outputStream = bluetoothSocket.getOutputStream();
        } catch (IOException e) {
            Log.e("BluetoothService", "temp socket streams not created", e);
        }
        // If getInputStream fails, both streams stay null; if only getOutputStream fails, input is
        // set and output stays null. write then returns false, and run ends at once through
        // connectionLost.
        this.input = inputStream;
        this.output = outputStream;
    }

    /**
     * Writes the data to the socket synchronously; returns whether it was sent.
     */
    public final boolean write(byte[] bArr) {
        // Algorithm:
        // 1. Return false unless the Bluetooth socket is connected and output stream exists
        // 2. Write data in 2048-byte chunks with 15ms inter-chunk sleep
        // 3. On IOException log it and report the lost connection to the service
        // 4. Return false on interrupt; on success send MESSAGE_WRITE with the data
        if (this.socket.isConnected() && this.output != null) {
            try {
                int i = 0;
                while (i < bArr.length) {
                    // Example: 5000 bytes go out as 2048, 2048 and 904, with two 15 ms pauses; the
                    // flush after each chunk pushes it out before the pause.
                    int min = Math.min(2048, bArr.length - i);
                    this.output.write(bArr, i, min);
                    this.output.flush();
                    i += min;
                    if (i < bArr.length) {
                        // No sleep follows the last chunk, so data of 2048 bytes or less is
                        // written with no delay.
                        Thread.sleep(15);
                    }
                }
                // Message what 3 carries the whole array and is posted only after every chunk was
                // written; arg1 and arg2 are unused at -1.
                this.service.handler.obtainMessage(3, -1, -1, bArr).sendToTarget();
                return true;
            } catch (IOException e) {
                Log.e("BluetoothService", "Bluetooth write failed", e);
                BluetoothService.connectionLost(this.service, this);
            } catch (InterruptedException unused) {
                // Restoring the interrupt flag lets the caller see the interrupt; chunks already
                // written stay sent, and false is returned.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    @Override
    public final void run() {
        // Read loop: for each buffer of bytes, forwards MESSAGE_READ, terminates on EOF/IOException
        BluetoothService bluetoothService = this.service;
        // The 256-byte buffer is reused for every read, and each message carries the byte count in
        // arg1, so a handler must use only the first arg1 bytes.
        byte[] bArr = new byte[256];
        while (true) {
            try {
                InputStream inputStream = this.input;
                int read = inputStream == null ? -1 : inputStream.read(bArr);
                // read gives -1 at end of stream, and a null input stream is treated the same way;
                // the loop then ends and the connection is reported lost once.
                if (read <= 0) {
                    break;
                }
                bluetoothService.handler.obtainMessage(2, read, -1, bArr).sendToTarget();
            } catch (IOException unused) {
                BluetoothService.connectionLost(this.service, this);
                return;
            }
        }
        BluetoothService.connectionLost(this.service, this);
    }

    /**
     * Cancels all pending tasks of the executor service and closes the Bluetooth socket.
     */
    public final void cancel() {
        // Algorithm:
        // 1. Shutdown the executor service, cancelling all pending Future tasks
        // 2. Attempt to close the Bluetooth socket
        // 3. Log any IOException from the socket close as a warning
        ExecutorService executorService = this.executor;
        // shutdownNow returns queued tasks that never started; cancel(false) marks those that are
        // Futures as cancelled without interrupting anything that is running.
        for (Runnable next : executorService.shutdownNow()) {
            if (next instanceof Future) {
                ((Future) next).cancel(false);
            }
        }
        try {
            this.socket.close();
        } catch (IOException e) {
            Log.w("BluetoothService", "Error closing Bluetooth socket", e);
        }
    }
}
