/*
 * Reacts to a switch being turned on by swapping which of two switches is visible and writing the
 * next number into the amount field. The mode fixed at construction picks the direction: mode 0
 * shows the first switch and asks nextReceiptNo for the "0" sequence, while any other mode shows
 * the second switch and asks for the "1" sequence. Turning a switch off changes nothing.
 */
package melveno.reports;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

// When turned on, shows one switch, hides the other and fills in the next number for that mode
public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final SupplierRowClickListener owner;
    public final Switch firstSwitch;
    public final Switch secondSwitch;
    public final EditText amountText;

    public VisibilityToggleListener(SupplierRowClickListener owner, Switch switch1, Switch switch2, EditText amountText, int i) {
        this.mode = i;
        this.owner = owner;
        this.firstSwitch = switch1;
        this.secondSwitch = switch2;
        this.amountText = amountText;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (mode) {
            case 0:
                if (z) {
                    firstSwitch.setVisibility(View.VISIBLE);
                    secondSwitch.setVisibility(View.GONE);
                    // longValue drops any fractional part, and the empty-string prefix turns the
                    // number into text for setText.
                    amountText.setText("" + supListAdapter.nextReceiptNo(owner.adapter, "0").longValue());
                }
                return;
            default:
                if (z) {
                    firstSwitch.setVisibility(View.GONE);
                    secondSwitch.setVisibility(View.VISIBLE);
                    amountText.setText("" + supListAdapter.nextReceiptNo(owner.adapter, "1").longValue());
                }
                return;
        }
    }
}
