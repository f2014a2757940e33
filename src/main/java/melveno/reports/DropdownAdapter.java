/*
 * A one-line dropdown adapter over plain strings whose rows all get a custom background and a
 * fixed height of 40 dp, converted to pixels through SaleLists2.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

public final class DropdownAdapter extends ArrayAdapter {
    public final SaleLists2 lists;

    public DropdownAdapter(SaleLists2 saleLists2, Context context, String[] items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
        this.lists = saleLists2;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        // Styling is applied on every call, so recycled rows look the same as new ones; the cast
        // expects the inflated row to carry list layout params.
        View view = super.getView(i, convertView, parent);
        view.setBackgroundResource(R.drawable.my_custom_backgroun5);
        AbsListView.LayoutParams params =
                (AbsListView.LayoutParams) view.getLayoutParams();

        params.height = SaleLists2.getPixelsFromDPs(lists, 40);
        view.setLayoutParams(params);

        return view;
    }
}
