/*
 * Reacts to user toggles of a switch by showing a confirmation dialog that cannot be cancelled,
 * with a message chosen by the new checked state. Both dialog buttons pass that state to a
 * SafeSettingConfirmListener: code 0 for the positive button and 1 for the negative one. State
 * changes made from code pass through silently.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.Switch;

/** Asks for confirmation when the expense-deduction switch is toggled by the user. */
public final class ExpenseDeductSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final safeActivity activity;
    public final Switch expenseSwitch;

    public ExpenseDeductSwitchListener(safeActivity activity, Switch expenseSwitch) {
        this.activity = activity;
        this.expenseSwitch = expenseSwitch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed is false when setChecked is called from code, so only a change
                    // made by touch opens the dialog.
                    if(!buttonView.isPressed())
                    {
                        return;
                    }

                    AlertDialog.Builder alerDialog= new AlertDialog.Builder(activity);
                    String dps="تفعيل خصم مبالغ المصروفات من الصندوق";
                    if(!isChecked)
                    {
                        dps="ايقاف خصم مبالغ المصروفات من الصندوق";
                    }

                    alerDialog.setTitle("MPOS");
                    alerDialog.setMessage(dps);
                    // With cancelling off, back and outside taps are ignored, so the dialog closes
                    // only through one of its two buttons.
                    alerDialog.setCancelable(false);
                    alerDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alerDialog.setPositiveButton(R.string.txtresume, new SafeSettingConfirmListener(this, isChecked, 0));
                    alerDialog.setNegativeButton(R.string.txtback, new SafeSettingConfirmListener(this, isChecked, 1));



                    alerDialog.show();
    }
}
