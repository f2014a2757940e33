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
                SyncProductsActivity activitysm = this.callback.activity;
                activitysm.getinvno();
                return;
            default:
                SyncProductsActivity activitysm2 = this.callback.activity;
                activitysm2.getinvno();
                return;
        }
    }
}
