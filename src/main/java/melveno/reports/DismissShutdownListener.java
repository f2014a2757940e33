/*
 * When a dialog is dismissed, bumps a counter shared through a one-element array and shuts the
 * given executor down. Shutting down lets already-submitted tasks finish but refuses new ones.
 */
package melveno.reports;

import android.content.DialogInterface;

import java.util.concurrent.ExecutorService;

public final class DismissShutdownListener implements DialogInterface.OnDismissListener {
    public final int[] counter;
    public final ExecutorService executor;

    public DismissShutdownListener(int[] counter, ExecutorService executor){
        this.counter = counter;
        this.executor = executor;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int modelCount = InvoiceA4.MODEL_COUNT;
        this.counter[0] = this.counter[0] + 1;
        executor.shutdown();
    }
}
