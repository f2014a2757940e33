/*
 * Reacts to a tap on a product group by highlighting the tapped group tile and reloading the
 * product grid. The group id comes from the activity's groupIds at the tapped position. The query
 * fills the activity's productNameList, which a new PurchaseItemAdapter then shows in the product
 * grid.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;

public final class PurchasesListItemClickListener implements AdapterView.OnItemClickListener {
    public final PurchasesList purchasesList;
    public PurchasesListItemClickListener(PurchasesList activity) {
        this.purchasesList = activity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        PurchasesList activity = purchasesList;
        String data = activity.GRid[i];
        String str = "";
        try {
            // Resets every group tile to the plain background before the tapped one is
            // highlighted; any failure, such as a tile that is not currently laid out, silently
            // stops the reset.
            int i2 = 0;
            int count = activity.groupsGridView.getAdapter().getCount();
            if (count > 0) {
                while (true) {
                    int i3 = i2 + 1;
                    activity.groupsGridView.getChildAt(i2).setBackgroundResource(R.drawable.my_custom_backgroun5);
                    if (i3 >= count) {
                        break;
                    }
                    i2 = i3;
                }
            }
        } catch (Exception ex) {
            // ignore
        }
        try {
            view.setBackgroundResource(R.drawable.my_custom_backgroun5gs);
        } catch (Exception ex) {
            // ignore
        }
        // Position 0 leaves the clause empty, so every product is listed; other positions list
        // only that group's products whose status is not 'F'.
        if (i > 0) {
            str = "where   status<>'F' and grouping_id=" + data;
        }
        activity.finddatalist("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn " + str + "  order by product_name");
        // finddatalist must run first, because the adapter is built on the list it fills.
        PurchaseItemAdapter gridAdapter = new PurchaseItemAdapter(this, purchasesList, activity.listProductNames);
        activity.productGridAdapter = gridAdapter;
        activity.productsGridView.setAdapter(gridAdapter);
    }
}
