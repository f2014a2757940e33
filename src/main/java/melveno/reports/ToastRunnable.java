/*
 * Shows a toast with the stored message when run, and mode decides which context shows it. The
 * one-argument constructor sets mode 1 with a built-in message, so the toast goes through the
 * application context rather than the context passed in.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;

public final class ToastRunnable implements Runnable {
    public final int mode;
    public final Context context;
    public final String message;

    public ToastRunnable(Context context) {
        this.mode = 1;
        this.context = context;
        this.message = "\u0639\u0630\u0631\u0627\u064b: \u062a\u0639\u0630\u0631 \u0627\u0633\u062a\u0631\u062c\u0627\u0639 \u0627\u0644\u0646\u0633\u062e\u0629. \u062a\u0623\u0643\u062f \u0623\u0646 \u0627\u0644\u0646\u0633\u062e\u0629 \u062a\u062e\u0635 \u0628\u0631\u0646\u0627\u0645\u062c MicroPOS \u0648\u0623\u0646 \u0627\u0633\u0645\u0647\u0627 \u064a\u0628\u062f\u0623 \u0628\u0640 micropos.";
    }

    /**
     * Mode 0 and any value other than 1 show the toast with the given context. Mode 1 uses that
     * context's application context.
     */
    public ToastRunnable(Context context, String message, int mode) {
        this.mode = mode;
        this.context = context;
        this.message = message;
    }

    /**
     * Toast.makeText needs a thread with a Looper, so this has to run on such a thread, normally
     * the main one.
     */
    @Override
    public void run() {
            switch (this.mode) {
                case 0:
                    boolean syncStarted = SyncProductsActivity.syncStarted;
                    Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
                    return;
                case 1:
                    Toast.makeText(this.context.getApplicationContext(), this.message, Toast.LENGTH_LONG).show();
                    return;
                default:
                    ExecutorService exec = wfComm.executor;
                    Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
            }
        }
}
