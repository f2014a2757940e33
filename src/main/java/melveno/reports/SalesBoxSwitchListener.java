/*
 * Reacts when the user toggles the sales switch on safeActivity by showing a confirmation dialog
 * whose message depends on the new state. Both buttons get a SafeSettingDialogListener carrying
 * that state, with code 0 for the positive button and 1 for the negative one.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.widget.Switch;

public final class SalesBoxSwitchListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {

    public final safeActivity safeScreen;
    public final Switch salesSwitch;


    public SalesBoxSwitchListener(safeActivity safeScreen, Switch salesSwitch) {
        this.safeScreen = safeScreen;
        this.salesSwitch = salesSwitch;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
        // setChecked calls made from code leave isPressed false, so they are ignored and cannot
        // reopen this dialog.
        if (!compoundButton.isPressed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(safeScreen);
        String val = isChecked
                ? "تفعيل اضافة مبالغ المبيعات والعملاء للصندوق"
                : "ايقاف اضافة مبالغ المبيعات والعملاء للصندوق";
        builder.setTitle("MPOS");
        builder.setMessage(val);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.txtresume, new SafeSettingDialogListener(this, isChecked, 0));
        builder.setNegativeButton(R.string.txtback, new SafeSettingDialogListener(this, isChecked, 1));
        builder.show();
    }
}
