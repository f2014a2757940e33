package melveno.reports;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

/**
 * List adapter for the RPurchasesList screen. It builds each row from a one-line dropdown item,
 * tags the row with its id and colours it from a per-row code. The ids and codes come from the
 * listIds and listColors arrays of the holder's activity. That activity must be an RPurchasesList,
 * and its arrays must stay index-aligned with the strings given to the constructor.
 */
public final class ReturnPurchasesAdapter extends ArrayAdapter {
    public final ItemClickDispatcher holder;

    public ReturnPurchasesAdapter(ItemClickDispatcher itemClickDispatcher, RPurchasesList rPurchasesList, String[] strArr) {
        super(rPurchasesList, android.R.layout.simple_dropdown_item_1line, strArr);
        this.holder = itemClickDispatcher;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        ItemClickDispatcher itemClickDispatcher = this.holder;
        View view = super.getView(i, convertView, parent);
        try {
            // A null or short listIds array leaves the tag as it was. On a recycled row, that is
            // the previous row's id.
            view.setTag(((RPurchasesList) itemClickDispatcher.activity).listIds[i]);
        } catch (Exception ignored) {
        }
        try {
            // Codes "0" and "" give the default background, and "1" to "4" give boxcolor1 to
            // boxcolor4. Any other code sets nothing, so a recycled row keeps its old background.
            // A null array or entry, or an index past the end, lands in the catch, which sets the
            // default.
            if (((RPurchasesList) itemClickDispatcher.activity).listColors[i].equals("0")) {
                view.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (((RPurchasesList) itemClickDispatcher.activity).listColors[i].equals("")) {
                view.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (((RPurchasesList) itemClickDispatcher.activity).listColors[i].equals("1")) {
                view.setBackgroundResource(R.drawable.boxcolor1);
            }
            if (((RPurchasesList) itemClickDispatcher.activity).listColors[i].equals("2")) {
                view.setBackgroundResource(R.drawable.boxcolor2);
            }
            if (((RPurchasesList) itemClickDispatcher.activity).listColors[i].equals("3")) {
                view.setBackgroundResource(R.drawable.boxcolor3);
            }
            if (((RPurchasesList) itemClickDispatcher.activity).listColors[i].equals("4")) {
                view.setBackgroundResource(R.drawable.boxcolor4);
            }
        } catch (Exception e) {
            view.setBackgroundResource(R.drawable.my_custom_backgroun6);
        }
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
        // Every row is forced to 40 dp, converted to pixels by the activity's helper. The cast
        // assumes the list gives rows AbsListView layout params.
        layoutParams.height = RPurchasesList.getPixelsFromDPs((RPurchasesList) itemClickDispatcher.activity, 40);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
