/*
 * Dialog button handler that sets a switch to the opposite of the state captured when the handler
 * was built.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.Switch;

public final class SwitchToggleClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final boolean checked;
    public final CompoundButton.OnCheckedChangeListener listener;

    public SwitchToggleClickListener(CompoundButton.OnCheckedChangeListener listener, boolean checked, int type) {
        this.type = type;
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Reverts the switch to the state it had before the change
        if (this.type != 0) {
            boolean z = this.checked;
            CheckChangeListener paymentModeListener = (CheckChangeListener) this.listener;
            // For example, a captured checked value of true turns the switch off.
            if (z) {
                ((Switch) paymentModeListener.view).setChecked(false);
                return;
            }
            ((Switch) paymentModeListener.view).setChecked(true);
            return;
        }
        boolean z2 = this.checked;
        TaxSwitchListener taxSwitchListener = (TaxSwitchListener) this.listener;
        if (z2) {
            taxSwitchListener.taxSwitch.setChecked(false);
            return;
        }
        taxSwitchListener.taxSwitch.setChecked(true);
    }
}
