/*
 * Main-thread handler of the PIN keypad view: PinKeyboardView sends each released key as a message
 * with what 1 and the key code in arg1, and this hands the code to the view's key click listener.
 */
package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentavel.sdk.pin.pinpad.PinKeyboardView;

public final class PinKeyHandler extends Handler {
    public final PinKeyboardView keyboard;

    public PinKeyHandler(PinKeyboardView keyboard) {
        super(Looper.getMainLooper());
        this.keyboard = keyboard;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1 && keyboard.keyClickListener != null) {
            keyboard.keyClickListener.getNumber(message.arg1);
        }
    }
}
