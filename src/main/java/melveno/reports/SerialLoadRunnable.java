/*
 * Runs the activity's getserial on its database from whatever thread executes this runnable,
 * reaching the activity through the callback.
 */
package melveno.reports;

public final class SerialLoadRunnable implements Runnable {
    public final int id;
    public final SyncCallback callback;

    public SerialLoadRunnable(final SyncCallback callback, final int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Every id, 0 or otherwise, runs the same load.
        switch (this.id) {
            case 0:
                this.callback.activity.getserial(this.callback.activity.database);
                return;
            default:
                this.callback.activity.getserial(this.callback.activity.database);
                return;
        }
    }
}
