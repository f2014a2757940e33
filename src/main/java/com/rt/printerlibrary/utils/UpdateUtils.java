/*
 * Sends a file to an RTPrinter as a single framed message: the file is read into memory, prefixed
 * with a six-byte header and written in 256-byte chunks. Progress is reported to an optional
 * OnUpdateListener through notifyProgress, which calls onFinish once the position equals the
 * total. All of the work runs synchronously on the calling thread, sleeping 20 ms after each full
 * chunk.
 */
package com.rt.printerlibrary.utils;

import android.text.TextUtils;

import com.rt.printerlibrary.printer.RTPrinter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class UpdateUtils {
    public OnUpdateListener listener;

    /**
     * Stores the listener before the empty check, so even an empty path replaces the previous
     * listener; the other overload keeps whatever listener is already set.
     */
    public void sendFileToPrinter(RTPrinter rtPrinter, OnUpdateListener onUpdateListener, String str) throws IOException, InterruptedException {
        this.listener = onUpdateListener;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        sendFileData(rtPrinter, str);
    }

    public void sendFileToPrinter(RTPrinter rtPrinter, String str) throws IOException, InterruptedException {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        sendFileData(rtPrinter, str);
    }

    /**
     * Reports the bytes sent against the total; when they are equal it waits 20 ms and then calls
     * onFinish, or onError if that wait is interrupted.
     */
    public final synchronized void notifyProgress(int i, int i2) {
        if (this.listener == null) {
            return;
        }

        this.listener.onUpdate(i, i2);
        if (i == i2) {
            try {
                Thread.sleep(20L);
                this.listener.onFinish();
            } catch (InterruptedException e) {
                e.printStackTrace();
                this.listener.onError();
            }
        }
    }

    public final void sendFileData(RTPrinter rtPrinter, String str) throws IOException, InterruptedException {
        FileInputStream fileInputStream = new FileInputStream(str);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[4096];
        while (true) {
            int read = fileInputStream.read(bArr);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(bArr, 0, read);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        fileInputStream.close();
        int length = byteArray.length;
        // The frame size includes the 6 header bytes, while the length field holds only the
        // payload size.
        int i = length + 6;
        // Header: 0x1F 0x75 followed by the payload length, big-endian
        byte[] newBytes = new byte[i];
        newBytes[0] = (byte) 31;
        newBytes[1] = (byte) 117;
        newBytes[2] = (byte) ((length >> 24) & 255);
        newBytes[3] = (byte) ((length >> 16) & 255);
        newBytes[4] = (byte) ((length >> 8) & 255);
        newBytes[5] = (byte) (length & 255);
        for (int i2 = 0; i2 < length; i2++) {
            newBytes[i2 + 6] = byteArray[i2];
        }
        // Send in 256-byte chunks, then the remainder
        int i3 = i / 256;
        // Example: a 600-byte file gives a 606-byte frame, made of two full chunks covering bytes
        // 0-255 and 256-511 and a 94-byte tail starting at 512.
        int i4 = i % 256;
        for (int i5 = 0; i5 < i3; i5++) {
            byte[] bArr2 = new byte[256];
            for (int i6 = 0; i6 < 256; i6++) {
                bArr2[i6] = newBytes[(i5 * 256) + i6];
            }
            rtPrinter.writeMsgAsync(bArr2);
            // Reports the offset where this chunk starts, so the 600-byte example reports 0, then
            // 256, and then 606 after the tail.
            notifyProgress(256 * i5, i);
            Thread.sleep(20L);
        }
        // When the frame is an exact multiple of 256 the tail is empty, but a zero-length array is
        // still written and the final report still equals the total.
        byte[] bArr3 = new byte[i4];
        for (int i7 = 0; i7 < i4; i7++) {
            bArr3[i7] = newBytes[(i3 * 256) + i7];
        }
        rtPrinter.writeMsgAsync(bArr3);
        notifyProgress((256 * i3) + i4, i);
    }

    public OnUpdateListener getOnUpdateListener() {
        return this.listener;
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.listener = onUpdateListener;
    }

    public interface OnUpdateListener {
        void onError();

        void onFinish();

        void onUpdate(int i, int i2);
    }
}
