/*
 * Lists plain strings for PurchasesList in the platform's one-line drop-down row layout. Every row
 * the base adapter returns, recycled or new, is restyled with a fixed 40 dp height and a custom
 * background, so reused rows always look the same.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

public final class PurchasesAdapter extends ArrayAdapter {
    /**
     * purchasesList is the PurchasesList used to convert 40 dp to pixels for each row.
     */
    public final PurchasesList purchasesList;

    public PurchasesAdapter(PurchasesList product_list, Context context, String[] strin) {
        // Each array element becomes one row, shown by its text.
        super(context, android.R.layout.simple_dropdown_item_1line, strin);
        this.purchasesList = product_list;
    }

    // Sets the style of the drop-down ListView items and the height of each item.
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Get the view of the ListView item
        View mView = super.getView(position, convertView, parent);

        // Declare a LayoutParams variable and get the layoutparams of Listview item
        AbsListView.LayoutParams params = AbsListView.LayoutParams.class.cast(mView.getLayoutParams());

        // Sets the height to 40dp of the ListView item which is in dropdown
        params.height = PurchasesList.getPixelsFromDPs(purchasesList, 40);

        // Sets the background drawable to ListView items
        mView.setBackgroundResource(R.drawable.my_custom_backgroun5);

        // Finally setLayoutParams of the view
        mView.setLayoutParams(params);

        // return the view
        return mView;
    }
}
