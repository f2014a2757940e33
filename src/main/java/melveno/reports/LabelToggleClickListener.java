/*
 * Click handler for the price-change type radios in propricechange. Mode 0 labels the value field
 * as an amount ("المبلغ"), and any other mode labels it as a percentage ("النسبه"). Both modes
 * hide the activity's layoutptype section.
 */
package melveno.reports;

import android.view.View;
import android.widget.TextView;

public final class LabelToggleClickListener implements View.OnClickListener {
    public final TextView label;
    public final propricechange activity;
    public final int mode;

    public LabelToggleClickListener(propricechange activity, TextView label, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                label.setText("المبلغ");
                activity.layoutptype.setVisibility(View.GONE);
                break;
            }
            default: {
                label.setText("النسبه");
                activity.layoutptype.setVisibility(View.GONE);
                break;
            }
        }
    }
}
