/*
 * Casts owner.target to SyncProductsActivity and calls gettax on it. Both branches do the same, so
 * every mode gives the same result, and a target of any other type throws ClassCastException.
 */
package melveno.reports;

public final class GettaxRunnable implements Runnable {


    public final int mode;
    public final MultiModeCallback owner;


    public GettaxRunnable(MultiModeCallback owner, int mode) {

        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            ((SyncProductsActivity) owner.target).gettax();
        } else {
            ((SyncProductsActivity) owner.target).gettax();
        }
    }
}
