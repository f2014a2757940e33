/*
 * Adapter for the RetSaleList dropdown that keeps the framework's one-line dropdown layout but
 * sets a custom background and fixes each row at 40 dp, converted by RetSaleList.getPixelsFromDPs.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

public final class RetSaleDropdownAdapter extends ArrayAdapter<String>
{
    public final RetSaleList list;

    public RetSaleDropdownAdapter(RetSaleList list, Context context, String[] values)
    {
        super(context, android.R.layout.simple_dropdown_item_1line, values);
        this.list = list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View v = super.getView(position, convertView, parent);
        v.setBackgroundResource(R.drawable.my_custom_backgroun5);
        // The cast assumes an AbsListView parent; styling is reapplied on every call, so recycled
        // views come back with the same look.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) v.getLayoutParams();
        layoutParams.height = RetSaleList.getPixelsFromDPs(list, 40);
        v.setLayoutParams(layoutParams);
        return v;
    }
}
