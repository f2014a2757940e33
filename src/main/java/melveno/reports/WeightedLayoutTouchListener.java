/*
 * Resizes three input fields when a touch is released. The first field gets weight 1.5 and the
 * other two get 1.0 each, with zero width and match-parent height, so the first field takes
 * 1.5/3.5, about 43%, of the row. Returning false leaves the touch unconsumed, so the fields still
 * get focus and their normal handling.
 */
package melveno.reports;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class WeightedLayoutTouchListener implements View.OnTouchListener {
    public final EditText productsheader;
    public final EditText resourcesproducts;
    public final EditText datatable;


    public WeightedLayoutTouchListener(EditText productsheader, EditText resourcesproducts,EditText datatable) {
        this.productsheader = productsheader;
        this.resourcesproducts = resourcesproducts;
        this.datatable = datatable;

    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            try {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1.5f;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams2.weight = 1.0f;
                productsheader.setLayoutParams(layoutParams);
                resourcesproducts.setLayoutParams(layoutParams2);
                // Both remaining fields share one LayoutParams instance.
                datatable.setLayoutParams(layoutParams2);
            } catch (Exception e) {
            }
        }
        return false;
    }
}
