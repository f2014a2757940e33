/*
 * Opens a popup menu anchored on the clicked view and filled from R.menu.menu_pro. ProductList
 * both hosts the menu and handles its item clicks.
 */
package melveno.reports;

import android.view.View;
import android.widget.PopupMenu;

public final class ProductMenuClick implements View.OnClickListener {
    public final ProductList purchases;

    public ProductMenuClick(ProductList purchases) {
        this.purchases = purchases;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu popup = new PopupMenu(this.purchases, v);
        popup.setOnMenuItemClickListener(this.purchases);
        popup.inflate(R.menu.menu_pro);
        popup.show();
    }
}
