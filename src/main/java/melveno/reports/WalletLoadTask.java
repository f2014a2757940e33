/*
 * Runnable that calls getgetWallets on the activity held by the given SyncCallback; both mode
 * values make the same call, so mode does not change the outcome.
 */
package melveno.reports;

public final class WalletLoadTask implements Runnable {
    public final int mode;
    public final SyncCallback owner;

    public WalletLoadTask(SyncCallback syncCallback, int i) {
        this.mode = i;
        this.owner = syncCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.activity.getgetWallets();
                return;
            default:
                this.owner.activity.getgetWallets();
                return;
        }
    }
}
