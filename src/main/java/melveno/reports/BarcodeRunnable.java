/*
 * When run, calls getmultibarcode() on the owner's activity, for example when posted to a thread
 * or handler. run does not read mode.
 */
package melveno.reports;

/**
 * Runnable يستدعي {@code getmultibarcode()} على النشاط المرتبط.
 */
public final class BarcodeRunnable implements Runnable {

    public final int mode;
    public final SyncCallback owner;

    public BarcodeRunnable(SyncCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.getmultibarcode();
    }
}
