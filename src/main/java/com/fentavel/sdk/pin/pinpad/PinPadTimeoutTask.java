/*
 * Timer job that, when it fires, finishes the PIN entry activity and reports error -1512 through
 * the manager's pinInputCallback.
 */
package com.fentavel.sdk.pin.pinpad;

import java.util.TimerTask;

public final class PinPadTimeoutTask extends TimerTask {
    public final PinPadPasswordActivity activity;

    public PinPadTimeoutTask(PinPadPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
        this.activity.pinPadManager.pinInputCallback.onError(-1512);
    }
}
