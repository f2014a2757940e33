/*
 * Opens a MapDialog for the sale list's current customer, shown through the support fragment
 * manager with the tag "map"; any exception is swallowed.
 */
package melveno.reports;

import android.view.View;

public final class MapButtonClickListener implements View.OnClickListener {
    public final SaleList saleList;
    public MapButtonClickListener(SaleList saleList) { this.saleList = saleList; }

    @Override public final void onClick(View v) {
        SaleList h = saleList;
        try {
            MapDialog secondsave = new MapDialog();
            secondsave.setcusid(h.currentCustomerId);
            secondsave.show(h.getSupportFragmentManager(), "map");
        } catch (Exception e1) {
        }
    }
}
