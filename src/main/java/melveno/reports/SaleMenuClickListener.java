/*
 * Opens a popup menu from the sale menu resource, anchored on the clicked view, with the
 * SaleLists2 activity handling the chosen item.
 */
package melveno.reports;

import android.view.View;
import android.widget.PopupMenu;

public final class SaleMenuClickListener implements View.OnClickListener {

    public final SaleLists2 activity;

    public SaleMenuClickListener(SaleLists2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PopupMenu menu = new PopupMenu(this.activity, view);
        menu.setOnMenuItemClickListener(this.activity);
        menu.inflate(R.menu.menu_sale);
        menu.show();
    }
}
