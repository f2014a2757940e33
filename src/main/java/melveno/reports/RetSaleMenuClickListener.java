/*
 * Opens the return-sale popup menu anchored on the clicked view. The RetSaleList activity itself
 * handles item selection as the menu's click listener.
 */
package melveno.reports;

import android.view.View;
import android.widget.PopupMenu;

public final class RetSaleMenuClickListener implements View.OnClickListener {

    public final RetSaleList activity;

    public RetSaleMenuClickListener(RetSaleList retSaleList) {
        this.activity = retSaleList;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        // The listener is attached before inflate and show, so every item of menu_retu routes to
        // RetSaleList.
        popupMenu.setOnMenuItemClickListener(this.activity);
        popupMenu.inflate(R.menu.menu_retu);
        popupMenu.show();
    }
}
