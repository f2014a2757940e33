/*
 * The repeating send step of ReadBinUtils (code 0): while sends remain it asks the handler to write
 * the data again (message 1, which reposts this step after the timeout); when none remain it
 * reports completion (message 3).
 */
package w5;

import com.rt.printerlibrary.utils.ReadBinUtils;

public class ResendRunnable implements Runnable {
    public final ReadBinUtils owner;
    public final int code;

    public ResendRunnable(ReadBinUtils owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        if (owner.remaining > 0) {
            owner.handler.sendEmptyMessage(1);
        } else {
            owner.handler.sendEmptyMessage(3);
        }
    }
}
