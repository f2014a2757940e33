/*
 * Loads a binary payload, from an app asset or a file path, into memory and hands it to a shared
 * ReadBinHandler, which writes it to an RTPrinter and reports back through IReadBinListen. A
 * single process-wide instance from getInstance holds the shared state: data, printer, listener,
 * the delay in milliseconds and the remaining count. Each send method first checks its arguments
 * and calls readDataStart. It then reads the whole source, stores the state, and removes any
 * pending sendTask before posting it again. Invalid input and cancelSendFile both drop the pending
 * task and queue message 5 (while a listener is stored) or 4 for the handler.
 */
package com.rt.printerlibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.rt.printerlibrary.printer.RTPrinter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import w5.ResendRunnable;

public class ReadBinUtils {
    public static ReadBinUtils instance;
    public byte[] data;
    /**
     * Delay in milliseconds that the handler waits before posting sendTask again after each write;
     * the send methods set it from a timeout given in seconds.
     */
    public int timeoutMillis;
    /**
     * Count lowered by one in the handler after each write and passed as the value of
     * readDataProgress.
     */
    public int remaining;
    public IReadBinListen listener;
    public RTPrinter printer;
    public ReadBinHandler handler;
    public ResendRunnable sendTask;

    public static ReadBinUtils getInstance() {
        if (instance == null) {
            synchronized (ReadBinUtils.class) {
                if (instance == null) {
                    ReadBinUtils readBinUtils = new ReadBinUtils();
                    readBinUtils.timeoutMillis = 10000;
                    readBinUtils.remaining = 1;
                    // ReadBinHandler relies on Handler's no-argument constructor, so the first
                    // getInstance call must come from a thread with a Looper, and all handler
                    // messages then run on that thread.
                    readBinUtils.handler = new ReadBinHandler(readBinUtils);
                    readBinUtils.sendTask = new ResendRunnable(readBinUtils, 0);
                    instance = readBinUtils;
                }
            }
        }
        return instance;
    }

    public void sendDataToPrinter(Context context, String assetFileName, RTPrinter printer, int timeout, int remaining, IReadBinListen listener) {
        // With a missing name, listener or printer, the new listener is not saved, so message 5
        // calls readDataFail on whichever listener an earlier send stored, if any.
        if (TextUtils.isEmpty(assetFileName) || listener == null || printer == null) {
            if (handler != null) {
                handler.removeCallbacks(sendTask);
                if (this.listener != null) {
                    handler.sendEmptyMessage(5);
                }
                return;
            }
            return;
        }
        // Called on the caller's thread before any reading, so the start callback always comes
        // before any handler callback for this send.
        listener.readDataStart();
        InputStream inputStream = null;
        // If the asset cannot be opened or read, the IOException is printed, this listener is
        // stored and message 5 is queued instead of posting the task.
        byte[] data = new byte[0];
        try {
            try {
                inputStream = context.getResources().getAssets().open(assetFileName);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Bytes are read into a 5 KiB buffer and appended to the output stream until read
                // returns -1, so the whole asset ends up in memory at once.
                byte[] buffer = new byte[5 * 1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bos.write(buffer, 0, read);
                }
                bos.flush();
                data = bos.toByteArray();
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                this.listener = listener;
                if (handler != null) {
                    handler.removeCallbacks(sendTask);
                    handler.sendEmptyMessage(5);
                }
                return;
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        this.data = data;
        this.printer = printer;
        this.listener = listener;
        // Converts seconds to milliseconds, for example a timeout of 10 gives 10000.
        this.timeoutMillis = timeout * 1000;
        this.remaining = remaining;
        // Removing the task before posting it leaves at most one sendTask queued, so a second call
        // replaces the first instead of running alongside it.
        if (this.handler != null) {
            ResendRunnable ot = this.sendTask;
            handler.removeCallbacks(ot);
            handler.post(ot);
        }
    }

    /**
     * Same flow as sendDataToPrinter but reads from a file path; here any IOException, including a
     * missing file, queues message 5, and the stored state is left unchanged.
     */
    public void sendFileToPrinter(String filePath, RTPrinter printer, int timeout, int remaining, IReadBinListen listener) {
        if (TextUtils.isEmpty(filePath) || listener == null || printer == null) {
            if (handler != null) {
                handler.removeCallbacks(sendTask);
                if (this.listener != null) {
                    handler.sendEmptyMessage(5);
                }
                return;
            }
            return;
        }
        listener.readDataStart();
        try {
            InputStream inputStream = new FileInputStream(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[5 * 1024];
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                bos.write(buffer, 0, bytesRead);
            }
            bos.flush();
            byte[] data = bos.toByteArray();
            // State is stored only after the whole file has been read and the stream closed.
            inputStream.close();
            this.printer = printer;
            this.listener = listener;
            this.data = data;
            this.timeoutMillis = timeout * 1000;
            this.remaining = remaining;
            if (this.handler == null) {
                return;
            }
            ResendRunnable ot = this.sendTask;
            handler.removeCallbacks(ot);
            handler.post(ot);
        } catch (IOException e) {
            if (handler != null) {
                handler.removeCallbacks(sendTask);
                handler.sendEmptyMessage(5);
            }
            e.printStackTrace();
        }
    }

    /**
     * Only a pending sendTask is removed; messages already queued on the handler still run before
     * message 4 reaches readDataCancel.
     */
    public void cancelSendFile() {
        if (handler != null) {
            handler.removeCallbacks(sendTask);
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Callbacks other than readDataStart run on the handler's thread; readDataProgress receives
     * the remaining count, not a percentage.
     */
    public interface IReadBinListen {
        void readDataStart();

        void readDataProgress(int progress);

        void readDataComplete();

        void readDataFail();

        void readDataCancel();
    }
}
