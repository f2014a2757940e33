/*
 * Dropdown adapter for SaleList that keeps the stock one-line layout but gives every row a custom
 * background and a fixed height.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

public final class SaleListItemAdapter extends ArrayAdapter<String> {
    public final SaleList saleList;

    public SaleListItemAdapter(SaleList saleList, Context context, String[] values) {
        super(context, android.R.layout.simple_dropdown_item_1line, values);
        this.saleList = saleList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Applied on every call, recycled views included, so all rows share the look.
        view.setBackgroundResource(R.drawable.my_custom_backgroun5);
        // The cast relies on the row already holding AbsListView params from its list parent; the
        // height comes from SaleList.getPixelsFromDPs with 40.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        params.height = SaleList.getPixelsFromDPs(saleList, 40);
        view.setLayoutParams(params);
        return view;
    }
}
