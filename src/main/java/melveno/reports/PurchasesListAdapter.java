/*
 * Renders the rows of a single-line list on an RPurchasesList screen. Each row takes its text from
 * the values array and its tag and background from the activity's listIds and listColors arrays at
 * the same position, so those arrays must stay aligned with values.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

public final class PurchasesListAdapter extends ArrayAdapter<String> {
    
    public final RPurchasesList purchasesList;
    
    public PurchasesListAdapter(RPurchasesList activity, Context context, String[] values) {
        super(context, android.R.layout.simple_dropdown_item_1line, values);
        this.purchasesList = activity;
    }
    
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        RPurchasesList activity = this.purchasesList;
        View rowView = super.getView(position, convertView, parent);
        
        try {
            // The tag carries this row's id. A short or missing listIds array is ignored, and the
            // row keeps its previous tag.
            rowView.setTag(activity.listIds[position]);
        } catch (Exception ignored) {}
        try {
            // Code "0" or "" gives the default background, and "1" to "4" pick boxcolor1 to
            // boxcolor4. A null code or an out-of-range position ends in the catch, which also
            // applies the default.
            if (activity.listColors[position].equals("0")) rowView.setBackgroundResource(R.drawable.my_custom_backgroun6);
            if (activity.listColors[position].equals("")) rowView.setBackgroundResource(R.drawable.my_custom_backgroun6);
            if (activity.listColors[position].equals("1")) rowView.setBackgroundResource(R.drawable.boxcolor1);
            if (activity.listColors[position].equals("2")) rowView.setBackgroundResource(R.drawable.boxcolor2);
            if (activity.listColors[position].equals("3")) rowView.setBackgroundResource(R.drawable.boxcolor3);
            if (activity.listColors[position].equals("4")) rowView.setBackgroundResource(R.drawable.boxcolor4);
        } catch (Exception drerr) {
            rowView.setBackgroundResource(R.drawable.my_custom_backgroun6);
        }
        
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) rowView.getLayoutParams();
        // Every row is forced to 40 dp, converted to pixels by the activity's helper. The cast
        // expects the parent to be an AbsListView.
        params.height = RPurchasesList.getPixelsFromDPs(activity, 40);
        
        rowView.setLayoutParams(params);
        
        return rowView;
    }
    
}
