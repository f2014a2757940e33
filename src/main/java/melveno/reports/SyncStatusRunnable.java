/* Posted by postSyncStatus: true lets the user cancel the sync screen again, false means a step is still running. */
package melveno.reports;

public final class SyncStatusRunnable implements Runnable {
    public final boolean status;
    public final int mode;
    public final SyncProductsActivity activity;

    public SyncStatusRunnable(boolean status, int mode, SyncProductsActivity activity) {
        this.status = status;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelButton.setEnabled(status);
        activity.cancelButton.setAlpha(status ? 1.0f : 0.5f);
    }
}
