/*
 * Runs a background loop that reads the USB IN endpoint into a 2048-byte buffer and rebuilds
 * frames of 02, two length bytes, payload and an XOR check byte. Each payload, or an error marker,
 * is handed to its UsbHandler through setResponse. start launches a new thread on run, and stop
 * clears the running flag, which the loop checks between read passes.
 */
package com.fentavel.sdk.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.SystemClock;
import android.util.Log;

import com.fentavel.sdk.util.LogUtils;
import com.fentavel.sdk.util.StringUtils;

import java.util.Arrays;

public class UsbReader implements Runnable{
    private static final String TAG = "UsbReader";
    public volatile boolean running;
    public final UsbDeviceConnection connection;
    public final UsbEndpoint endpoint;
    public final UsbHandler handler;
    /**
     * Holds one frame at a time; a frame needs length + 4 bytes, so payloads over 2044 bytes are
     * rejected.
     */
    public byte[] buffer;
    public boolean isRunning() {
        return this.running;
    }

    /**
     * Read timeout in ms; run reads it once, so it must be set before start.
     */
    public int timeout;

    public UsbReader(UsbHandler paramHandler, UsbEndpoint paramEndpoint, UsbDeviceConnection paramConnection) {
        this.running = false;
        this.buffer = new byte[2048];
        this.timeout = 1000;
        this.endpoint = paramEndpoint;
        this.connection = paramConnection;
        this.handler = paramHandler;
    }

    public int getTimeout() {
        return this.timeout;
    }


    @Override
    public void run() {

        /*
         * 将当前线程设置为高优先级
         *
         */
        android.os.Process.setThreadPriority(-19);
        int i1, i2;

    /*
    *设置读取的最大数量
    * */
        int maxReadSize = handler.packSize;
        int timeOut= getTimeout();
        // Each pass starts a new frame at offset 0 and ends after a read that returns no data or
        // throws, so a partly received frame is dropped then.
        while ((running) && (handler != null) && (endpoint != null) && (connection != null)){
            int offset = 0;
            // 收到完整帧或错误帧后从头开始读下一帧，无数据或异常时休眠后重新开始
            read:
            for (;;){
                try {
                        // Reads the next chunk at offset, never past the end of buffer.
                        i1= connection.bulkTransfer(endpoint, buffer, offset, Math.min(maxReadSize, buffer.length - offset), timeOut);
                        if (i1 > 0) {
                            // Later chunks are appended after the first, so buffer[0] still holds
                            // the frame's start byte and this check repeats for the same frame.
                            if (buffer[0] == 0x02) {
                                // Big-endian payload length; the whole frame is length + 4 bytes.
                                int length = (buffer[1] & 0xFF) * 256 + (buffer[2] & 0xFF);
                                if (length + 4 > buffer.length) {
                                    LogUtils.d(TAG, "length error, " + length);
                                    // Malformed frames are reported as the single byte -1 so a
                                    // waiting recv returns at once instead of timing out.
                                    handler.setResponse(new byte[]{-1});
                                    offset = 0;
                                    continue;
                                }
                                offset +=i1;
                                if (offset < length + 4)
                                    continue;
                                // XORs bytes 1 through length + 2, the length bytes and payload,
                                // and compares the result with the next byte. For 02 00 02 90 00
                                // 92 the XOR is 92, a match, so 90 00 is delivered. Both sides are
                                // sign-extended alike, so signed bytes still compare correctly.
                                int i = buffer[1];
                                i2 = 2;
                                for (;;) {
                                    if (i2 >= length + 3) {
                                        LogUtils.d("Usb read <==", StringUtils.convertBytesToHex(Arrays.copyOfRange(buffer,0,length+4)));
                                        offset = 0;
                                        if (i == buffer[(length + 3)]) {
                                            handler.setResponse(Arrays.copyOfRange(buffer,3,length+3));
                                            continue read;
                                        }
                                        LogUtils.d(TAG, "lrc error");
                                        handler.setResponse(new byte[]{-1});
                                        continue read;
                                    }
                                    i = i ^ buffer[i2];
                                    i2++;
                                }
                            }
                            LogUtils.d(TAG, "head error, " + buffer[0]);
                            handler.setResponse(new byte[]{-1});
                            offset = 0;
                            continue;
                        }
                } catch (Exception localException){
                    localException.printStackTrace();
                    Log.e(TAG,localException.toString());
                }
                // No data or an error: pause briefly, then leave the labelled loop so the outer
                // loop checks running again.
                SystemClock.sleep(10);
                break;
            }
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Each call starts another thread on this same object.
     */
    public void start() {
        if (this.buffer == null) {
            this.buffer = new byte[2048];
        }
        this.running = true;
        new Thread(this).start();
    }

    /**
     * The loop ends only once the outer loop checks running again, after its current read returns;
     * the buffer is dropped here too.
     */
    public void stop() {
        this.running = false;
        if (this.buffer != null) {
            this.buffer = null;
        }
    }
}
