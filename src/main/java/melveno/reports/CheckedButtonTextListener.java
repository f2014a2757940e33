/*
 * Sets a button's label each time a compound button is toggled.
 */
package melveno.reports;

import android.widget.Button;
import android.widget.CompoundButton;

public final class CheckedButtonTextListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final Button button;

    public CheckedButtonTextListener(Button button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The label depends only on mode, fixed at construction, not on the checked state: mode 0
        // picks the first text, any other value the second.
        switch (mode) {
            case 0:
                button.setText("إضافة المبلغ للصندوق");
                break;
            default:
                button.setText("خصم المبلغ من الصندوق");
                break;
        }
    }
}
