/*
 * Draws each row of a single-line list on a RetSaleList screen. The row text comes from values,
 * while the tag and background tint come from the activity's listIds and listColors at the same
 * position, so all three arrays must line up.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

public final class RetSaleListAdapter2 extends ArrayAdapter<String> {
    
    public final RetSaleList retSaleList;
    
    public RetSaleListAdapter2(RetSaleList activity, Context context, String[] values) {
        super(context, android.R.layout.simple_dropdown_item_1line, values);
        this.retSaleList = activity;
    }
    
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        RetSaleList activity = this.retSaleList;
        View rowView = super.getView(position, convertView, parent);
        
        try {
            // Stores the id for this position on the row. Any failure, such as a short listIds
            // array, is swallowed and leaves the tag as it was.
            rowView.setTag(activity.listIds[position]);
        } catch (Exception ignored) {}
        try {
            // Empty or "0" codes use the default drawable, and "1" to "4" select the matching
            // boxcolor drawable. A null code or missing index falls through to the catch and gets
            // the default.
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
        // Row height is fixed at 40 dp in pixels, computed by the activity. This assumes the row
        // already has AbsListView layout params.
        params.height = RetSaleList.getPixelsFromDPs(activity, 40);
        
        rowView.setLayoutParams(params);
        
        return rowView;
    }
    
}
