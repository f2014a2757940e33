/*
 * Runnable that reloads products by calling getProducts() on the host's activity; the mode-0
 * branch and the default branch make the same call, so mode does not change behavior.
 */
package melveno.reports;

public final class ProductsRefreshTask implements Runnable {
    public final int mode;
    public final SyncCallback host;

    public ProductsRefreshTask(SyncCallback host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                host.activity.getProducts();
                break;
            }
            default: {
                host.activity.getProducts();
                break;
            }
        }
    }
}
