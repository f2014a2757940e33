/*
 * When a product group is tapped on the SaleList screen, this highlights that row and reruns the
 * product query for the group. It then rebinds the products list view to a fresh SaleListAdapter2
 * built from activity.productNames, so the query must run before the adapter is created.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;

public final class GroupItemClickListener implements AdapterView.OnItemClickListener {
    
    public final SaleList saleList;
    
    public GroupItemClickListener(SaleList activity) {
        saleList = activity;
    }
    
    @Override public void onItemClick(AdapterView l, View v, int position, long id) {
        SaleList activity = saleList;
        // groupIds is indexed by list position, so it must match the order of the groups adapter.
        String i = activity.groupIds[position];
        
        try {
            // Resets every row to the plain background. getChildAt only covers visible rows, so a
            // longer adapter makes it return null; that throws and is caught, and the loop stops
            // early.
            for (int x = 0; x < activity.groupsListView.getAdapter().getCount(); x++) {
                activity.groupsListView.getChildAt(x).setBackgroundResource(R.drawable.my_custom_backgroun5);
            }
        } catch (Exception ignored) {}
        try {
            // The tapped row gets the selected background after the reset, so only one row looks
            // selected.
            v.setBackgroundResource(R.drawable.my_custom_backgroun5gs);
        } catch (Exception ignored) {}
        
        String wh = "";
        // Position 0 means no filter, so every product is listed. Any other position filters by
        // the group id, drops status 'F', and, when showava is set, keeps only products with
        // quantity above zero.
        if (position > 0) wh = "where grouping_id=" + i + " and status<>'F'" + ((MPOSStatic.showava) ? "  and product_quantity>0 " : "");
        activity.finddatalist("SELECT products_id,product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),productbcolor FROM tbl_products_trn " + wh + "  order by product_name");
        activity.productsAdapter = new SaleListAdapter2(this, activity, activity.itemNames);
        activity.productsListView.setAdapter(activity.productsAdapter);
    }
    
}
