/*
 * Stand-in for the camera driver of the renamed zxing Android client (com.google.zxingx), which no
 * Maven registry serves. The camera is a device: this stand-in keeps the driver state (open,
 * previewing, torch, focus) that the scan screen sets, and delivers no preview frames.
 */
package com.google.zxingx.client.android.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private boolean autoFocus;
    private boolean torch;
    private boolean open;
    private boolean previewing;

    public CameraManager(Context context, int displayRotation, boolean autoFocus, boolean torch) {
        this.autoFocus = autoFocus;
        this.torch = torch;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("No preview surface");
        }
        open = true;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void closeDriver() {
        previewing = false;
        open = false;
    }

    public synchronized void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * A real camera answers with one preview frame sent to handler under message, as
     * (what=message, arg1=width, arg2=height, obj=byte[] YUV data); this stand-in has none to send.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
    }

    public synchronized void setTorch(boolean newSetting) {
        torch = newSetting;
    }

    public synchronized void setAutoFocus(boolean newSetting) {
        autoFocus = newSetting;
    }

    /** A stand-in camera has no frame to size or lens to pick, so these two settings change nothing. */
    public synchronized void setManualFramingRect(int width, int height) {
    }

    public synchronized void setManualCameraId(int cameraId) {
    }
}
