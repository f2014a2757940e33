/*
 * Stand-in for code-scanner's CodeScanner (com.budiyev.android.codescanner, not served). It keeps
 * the settings and the decode callback the app gives it; there is no camera, so startPreview shows
 * nothing and no code is ever decoded.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

public class CodeScanner {
    public final Context context;
    public final CodeScannerView scannerView;
    public AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    public ScanMode scanMode = ScanMode.CONTINUOUS;
    public boolean autoFocusEnabled;
    public DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView scannerView) {
        this.context = context;
        this.scannerView = scannerView;
    }

    public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
        this.autoFocusMode = autoFocusMode;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
    }
}
