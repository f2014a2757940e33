/*
 * Runnable that calls getProductswhb on the owner's activity, either on the current thread or, for
 * mode 1, on the UI thread.
 */
package melveno.reports;

public final class ProductsRunnable implements Runnable {
    public final int mode;
    public final SyncCallback owner;

    public ProductsRunnable(SyncCallback prodh, int i) {
        this.mode = i;
        this.owner = prodh;
    }

    @Override
    public final void run() {
    switch (mode) {
        case 0:{
            this.owner.activity.getProductswhb();
            break;
        }
        case 1:{
            // Mode 1 reposts itself as mode 3, which falls to the default case, so getProductswhb
            // then runs on the UI thread.
            ProductsRunnable productsRunnable = new ProductsRunnable(this.owner, 3);
            this.owner.activity.runOnUiThread(productsRunnable);
            break;
        }

            case 2:this.owner.activity.getProductswhb();break;
        default:this.owner.activity.getProductswhb();break;
    }
    }
}
