/*
 * ArrayAdapter of strings that treats a null array as empty. Each row view gets a touch listener
 * that returns false, so touches still reach the row's normal click and list handling.
 */
package melveno.reports;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class SimpCusAdap extends ArrayAdapter {
    public final Context context;

    public SimpCusAdap(Context context, int resource, String[] products) {
        super(context,resource, products == null ? new String[0] : products);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View itemView = super.getView(position, convertView, parent);
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        return itemView;
    }
}
