/*
 * Click listener that switches a refund section between two states. States 0 and 1 show the layout
 * and set one of two label texts. Any other state shows the text view and hides the layout.
 */
package melveno.reports;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DrawerRefundToggleListener implements View.OnClickListener {
    public final int state;
    public final LinearLayout linearLayout;
    public final TextView textView;

    /**
     * The switchLabel argument selects the state. Note that this constructor takes the text view
     * first, while the one below takes the layout first.
     */
    public DrawerRefundToggleListener(TextView textView, LinearLayout layout, int switchLabel) {
        this.state = switchLabel;
        this.textView = textView;
        this.linearLayout = layout;
    }

    /**
     * This constructor always uses state 0.
     */
    public DrawerRefundToggleListener(LinearLayout layout, TextView textView) {
        this.state = 0;
        this.linearLayout = layout;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        switch (state) {
            case 0:
                linearLayout.setVisibility(View.VISIBLE);
                textView.setText("إرجاع المبلغ للصندوق");
                break;
            case 1:
                textView.setText("إلغاء المبلغ من الصندوق");
                linearLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                // States 2 and higher only change visibility and leave the label text as it was.
                textView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
                break;
            default:
                textView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
                break;
        }
    }
}
