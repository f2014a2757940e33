/*
 * Adapter for the RPurchasesList dropdown that keeps the framework's one-line dropdown layout but
 * sets a custom background and fixes each row at 40 dp, converted by
 * RPurchasesList.getPixelsFromDPs.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

public final class PurchasesDropdownAdapter extends ArrayAdapter<String>
{
    public final RPurchasesList list;

    public PurchasesDropdownAdapter(RPurchasesList list, Context context, String[] values)
    {
        super(context, android.R.layout.simple_dropdown_item_1line, values);
        this.list = list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View v = super.getView(position, convertView, parent);
        v.setBackgroundResource(R.drawable.my_custom_backgroun5);
        // The cast assumes the row sits in an AbsListView, as dropdown rows do; background and
        // height are reapplied on every call, including for recycled views.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) v.getLayoutParams();
        layoutParams.height = RPurchasesList.getPixelsFromDPs(list, 40);
        v.setLayoutParams(layoutParams);
        return v;
    }
}
