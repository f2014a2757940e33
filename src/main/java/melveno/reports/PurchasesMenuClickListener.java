/*
 * Opens the options popup for the purchases list, with PurchasesList receiving item clicks, and
 * hides items based on the static flags in MPOSStatic.
 */
package melveno.reports;

import android.view.View;
import android.widget.PopupMenu;

public final class PurchasesMenuClickListener implements View.OnClickListener {
    public final PurchasesList purchasesList;

    /**
     * Creates a more-options listener.
     *
     * @param purchasesList Purchases list.
     */
    public PurchasesMenuClickListener(PurchasesList purchasesList) {
        this.purchasesList = purchasesList;
    }

    /**
     * Shows purchase list actions.
     *
     * @param view Anchor view.
     */
    @Override
    public final void onClick(View view) {
        PopupMenu popup = new PopupMenu(this.purchasesList, view);
        popup.setOnMenuItemClickListener(this.purchasesList);
        popup.inflate(R.menu.menu_pur);

        try {
            // When canpaid is false, mimpodata is hidden; any exception leaves the menu as it was
            // inflated.
            if(!MPOSStatic.canpaid) {
                popup.getMenu().findItem(R.id.mimpodata).setVisible(false);
            }
        } catch (Exception e) {
        }

        popup.show();

        try {
            // Trimmed system codes "6" and "12" hide meditinv; a null sysccode throws into the
            // empty catch and the item stays visible. This runs on the menu after show.
            if(MPOSStatic.sysccode.trim().equals("6") || MPOSStatic.sysccode.trim().equals("12")) {
                popup.getMenu().findItem(R.id.meditinv).setVisible(false);
            }
        } catch (Exception e) {
        }

    }
}
