/*
 * Runnable that shows the stored exception's message as a long toast in the given context. Both
 * mode branches do the same thing.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable2 implements Runnable {
    public final int mode;
    public final Context context;
    public final Exception error;

    /**
     * The mode argument comes last, after the context and the error.
     */
    public ToastRunnable2(Context context, Exception error,int mode ) {
        this.mode = mode;
        this.context = context;
        this.error = error;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (mode) {
            case 0:
                boolean mm = SyncProductsActivity.syncStarted;
                Toast.makeText(context, this.error.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                boolean mm1 = SyncProductsActivity.syncStarted;
                Toast.makeText(context, this.error.getMessage(), Toast.LENGTH_LONG).show();
                break;
        }
    }


}
