/*
 * Checks a safeActivity amount form before asking for confirmation. The amount must parse to a
 * non-zero number and the description must have at least three characters after trimming. Only
 * then is a dialog shown; its continue button goes to ReportHolder2 with code 9 and its back
 * button to DialogDismissListener5.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import melveno.mis.melveno.ReportHolder2;

public final class AmountClickListener implements View.OnClickListener {
    public final safeActivity activity;
    public final EditText myamount1;
    public final EditText mydescriptionx1;
    public final RadioButton radioButton;

    public AmountClickListener(safeActivity a, EditText amount, EditText desc, RadioButton radio) {
        this.activity = a;
        this.myamount1 = amount;
        this.mydescriptionx1 = desc;
        this.radioButton = radio;
    }

    @Override
    public final void onClick(View view) {
        EditText amountInput = myamount1;
        try {
            // Any non-zero value passes, including negatives such as "-5".
            if (Double.parseDouble(amountInput.getText().toString().trim()) == 0.0) {
                ErrorTip.show(amountInput, "ادخل المبلغ");
                amountInput.requestFocus();
                return;
            }
        } catch (Exception e) {
            // Text that does not parse, such as an empty field, is replaced with "0", and
            // rejected like a zero amount.
            amountInput.setText("0");
            ErrorTip.show(amountInput, "ادخل المبلغ");
            amountInput.requestFocus();
            return;
        }
        EditText descriptionInput = mydescriptionx1;
        // The trimmed length counts, so "ab " fails and "abc" passes.
        if (descriptionInput.getText().toString().trim().length() < 3) {
            ErrorTip.show(descriptionInput, "ادخل البيان");
            descriptionInput.requestFocus();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("MPOS");
        builder.setMessage("سيتم اضافه المبلغ هل تريد المتابعه ");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.txtresume, new ReportHolder2(this, 9));
        builder.setNegativeButton("تراجع", new DialogDismissListener5(6));
        builder.show();
    }
}
