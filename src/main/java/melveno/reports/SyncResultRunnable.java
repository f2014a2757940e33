/*
 * After the multi-barcode step fails (mode 1) or gets no usable reply (mode 0), moves the sync on
 * to its next step, the products, as a finished barcode step does (SyncRunnable3 id 21).
 */
package melveno.reports;

public final class SyncResultRunnable implements Runnable {
    public final SyncCallback owner;
    public final int mode;

    public SyncResultRunnable(SyncCallback owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        owner.activity.getProducts();
    }
}
