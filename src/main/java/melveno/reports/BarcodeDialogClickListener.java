/*
 * Opens a MultiBarcodeDialog for the product row of a ProductDetailClickListener. It passes that
 * product's ID and name as strings, the username from MPOSStatic, and a CodedCallbacks instance.
 */
package melveno.reports;

import android.view.View;

public final class BarcodeDialogClickListener implements View.OnClickListener {
    public final ProductDetailClickListener holder;

    public BarcodeDialogClickListener(ProductDetailClickListener productListHolder) {
        this.holder = productListHolder;
    }

    @Override
    public final void onClick(View view) {
        // The holder's position is read at click time, so the dialog shows whatever item the
        // adapter holds at that row now.
        new MultiBarcodeDialog(this.holder.adapter.context, this.holder.adapter.items.get(this.holder.position).getProductID().toString(), this.holder.adapter.items.get(this.holder.position).getProductName().toString(), MPOSStatic.username, new androidx.constraintlayout.core.state.CodedCallbacks(15)).show();
    }
}
