/*
 * Shows the return-menu popup anchored to the tapped view; menu choices are delivered back to the
 * RPurchasesList activity, which acts as the item-click listener.
 */
package melveno.reports;

import android.view.View;
import android.widget.PopupMenu;

public final class ReturnMenuListener implements View.OnClickListener {
    public final RPurchasesList purchasesList;

    public ReturnMenuListener(RPurchasesList purchaseslist1) {
        this.purchasesList = purchaseslist1;
    }

    @Override
    public final void onClick(View view) {
        PopupMenu popupmenu = new PopupMenu(purchasesList, view);
        // Listener is attached before inflating and showing so no selection is missed.
        popupmenu.setOnMenuItemClickListener(purchasesList);
        popupmenu.inflate(R.menu.menu_retu);
        popupmenu.show();
    }
}
