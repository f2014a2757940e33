/*
 * ArrayAdapter over a string array using the one-line dropdown layout. Each row is tagged with its
 * id from SaleLists2.itemIds, given a background from the matching itemColors code, and fixed at
 * 40 dp high. The arrays are read through ItemClickDispatcher.activity, which must be a
 * SaleLists2.
 */
package melveno.reports;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

public final class ColoredItemAdapter extends ArrayAdapter {

    public final ItemClickDispatcher listener;

    /**
     * itemIds and itemColors are indexed by the same position as strArr, so all three must stay
     * parallel.
     */
    public ColoredItemAdapter(ItemClickDispatcher groupGridClickListener, SaleLists2 saleLists2, String[] strArr) {
        super(saleLists2, android.R.layout.simple_dropdown_item_1line, strArr);
        this.listener = groupGridClickListener;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemClickDispatcher groupGridClickListener = this.listener;
        View view = super.getView(position, convertView, parent);
        try {
            // A missing id, from a null array or an index past its end, leaves the row untagged
            // and does not stop the row from rendering.
            view.setTag(((SaleLists2) groupGridClickListener.activity).itemIds[position]);
        } catch (Exception e) {
        }
        try {
            // Code "0" or "" maps to the default box, and "1" to "4" map to boxcolor1 to
            // boxcolor4. Any other code leaves the row's current background, which on a recycled
            // convertView is the previous row's. A null entry throws and falls to the default in
            // the catch.
            if (((SaleLists2) groupGridClickListener.activity).itemColors[position].equals("0")) {
                view.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (((SaleLists2) groupGridClickListener.activity).itemColors[position].equals("")) {
                view.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (((SaleLists2) groupGridClickListener.activity).itemColors[position].equals("1")) {
                view.setBackgroundResource(R.drawable.boxcolor1);
            }
            if (((SaleLists2) groupGridClickListener.activity).itemColors[position].equals("2")) {
                view.setBackgroundResource(R.drawable.boxcolor2);
            }
            if (((SaleLists2) groupGridClickListener.activity).itemColors[position].equals("3")) {
                view.setBackgroundResource(R.drawable.boxcolor3);
            }
            if (((SaleLists2) groupGridClickListener.activity).itemColors[position].equals("4")) {
                view.setBackgroundResource(R.drawable.boxcolor4);
            }
        } catch (Exception e2) {
            view.setBackgroundResource(R.drawable.my_custom_backgroun6);
        }
        // The row's params come from its parent list, hence the AbsListView cast. For example, 40
        // dp at density 2.0 gives 80 px.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
        layoutParams.height = SaleLists2.getPixelsFromDPs((SaleLists2) groupGridClickListener.activity, 40);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
