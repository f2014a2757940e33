/*
 * Reacts to a user toggle of a switch in TaxActivity by showing a warning that cannot be
 * cancelled. The positive button uses DialogActionListener, and the negative button uses
 * SwitchToggleClickListener with this listener and the new checked state.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.Switch;

public final class TaxSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Switch taxSwitch;
    public final TaxActivity activity;

    public TaxSwitchListener(TaxActivity taxActivity, Switch switchR) {
        this.activity = taxActivity;
        this.taxSwitch = switchR;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only changes made while the button is pressed open the dialog, so programmatic
        // setChecked calls pass through silently.
        if (compoundButton.isPressed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("MPOS");
            builder.setMessage("يجب ان يكون سعر البيع والشراء شامل الضريبة في المخزن");
            builder.setCancelable(false);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton("موافق", new DialogActionListener(1));
            builder.setNegativeButton(R.string.txtback, new SwitchToggleClickListener(this, z, 0));
            builder.show();
        }
    }
}
