/*
 * Runs getinvno on the activity held by a SyncCallback, typically when posted to another thread or
 * handler; kind 0 and every other kind make that same call.
 */
package melveno.reports;

public final class InvoiceNumberRunnable implements Runnable {
    public final int kind;
    public final SyncCallback callback;

    public InvoiceNumberRunnable(SyncCallback syncCallback, int i) {
        this.kind = i;
        this.callback = syncCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.activity.getinvno();
                return;
            default:
                this.callback.activity.getinvno();
                return;
        }
    }
}
