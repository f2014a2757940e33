/*
 * App helper kept under a library package name: watches the item list of a purchase screen and
 * shows the total quantity of its lines in the count field under the list. Mode 3 serves
 * PurchasesList, mode 4 RPurchasesList.
 */
package androidx.appcompat.widget;

import android.database.DataSetObserver;

import melveno.reports.PurchasesList;
import melveno.reports.RPurchasesList;

public final class PurchaseCountObserver extends DataSetObserver {
    public final Object screen;
    public final int mode;

    public PurchaseCountObserver(Object screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }

    @Override
    public void onChanged() {
        double count = 0.0;
        try {
            if (mode == 3) {
                for (int i = 0; i < PurchasesList.arraylist.size(); i++) {
                    count += PurchasesList.arraylist.get(i).getProductQ();
                }
                ((PurchasesList) screen).totalCountView.setText("" + count);
            } else {
                for (int i = 0; i < RPurchasesList.arraylist.size(); i++) {
                    count += RPurchasesList.arraylist.get(i).getProductQ();
                }
                ((RPurchasesList) screen).countView.setText("" + count);
            }
        } catch (Exception e) {
        }
    }
}
