/*
 * A Consumer that takes a String message and, in mode 0, throws it as a SecurityException; other
 * modes ignore the message.
 */
package compat.android;

import androidx.core.util.Consumer;

public final class ExceptionThrowingConsumer implements Consumer {
    public final int mode;

    public ExceptionThrowingConsumer(int i) {
        this.mode = i;
    }

    @Override
    public final void accept(Object obj) {
        // The cast comes before the mode check, so a non-String argument throws ClassCastException
        // in every mode.
        String message = (String) obj;
        switch (this.mode) {
            case 0:
                throw new SecurityException(message);
            default:
                return;
        }
    }
}
