/*
 * Resizes four EditText columns when one of them is touched. When the finger lifts, the first
 * field gets weight 1.5 and the other three get weight 1, each with zero width, so the row's width
 * is split by weight. Returning false lets the touched view still handle the event as usual.
 */
package melveno.reports;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The params only take effect when the fields' parent is a LinearLayout that lays them out
 * horizontally.
 */
public final class ColumnWeightTouchListener implements View.OnTouchListener {
    public final int mode;
    public final EditText first;
    public final EditText second;
    public final EditText third;
    public final EditText fourth;

    public ColumnWeightTouchListener(EditText first, EditText second, EditText third, EditText fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // All four branches apply the same layout; mode only selects which of the identical blocks
        // runs.
        switch (mode) {
            case 0:
                // Only ACTION_UP acts, so each lift resizes once, and DOWN and MOVE events pass
                // through untouched. Any exception is swallowed and leaves the widths as they
                // were.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        // Width 0 with a weight lets LinearLayout hand out the row's width in
                        // proportion to the weights. The total is 1.5 + 1 + 1 + 1 = 4.5, so the
                        // first field gets 1.5 / 4.5, a third, and each other field gets 1 / 4.5,
                        // about 22 percent.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.weight = 1.5f;
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params2.weight = 1f;
                        first.setLayoutParams(params);
                        second.setLayoutParams(params2);
                        // The last three fields share one params object; it is not changed after
                        // this point, so they get identical widths.
                        third.setLayoutParams(params2);
                        fourth.setLayoutParams(params2);
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.weight = 1.5f;
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params2.weight = 1f;
                        first.setLayoutParams(params);
                        second.setLayoutParams(params2);
                        third.setLayoutParams(params2);
                        fourth.setLayoutParams(params2);
                    } catch (Exception e) {
                    }
                }
                break;
            case 2:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.weight = 1.5f;
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params2.weight = 1f;
                        first.setLayoutParams(params);
                        second.setLayoutParams(params2);
                        third.setLayoutParams(params2);
                        fourth.setLayoutParams(params2);

                    } catch (Exception e) {
                    }
                }
                break;
            default:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.weight = 1.5f;
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        params2.weight = 1f;
                        first.setLayoutParams(params);
                        second.setLayoutParams(params2);
                        third.setLayoutParams(params2);
                        fourth.setLayoutParams(params2);
                    } catch (Exception e) {

                    }
                }
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself, for example by taking focus.
        return false;
    }
}
