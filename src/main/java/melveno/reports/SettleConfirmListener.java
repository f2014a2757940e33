package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.Toast;

import melveno.mis.melveno.ReportHolder2;

/**
 * Click handler for cusfix. Checks that a customer is selected and a
 * settlement type radio is chosen, then shows a confirmation dialog
 * naming the customer and the selected settlement type.
 *
 * Captures:
 *   activity          — for applicationContext / field reads (cusId)
 *   customerNameField — for the ErrorTip anchor and the dialog text
 *   optionOneRadio    — first settlement type radio button
 *   optionTwoRadio    — second settlement type radio button
 */
public final class SettleConfirmListener implements View.OnClickListener {

    public final cusfix activity;
    public final AutoCompleteTextView customerNameField;
    public final RadioButton optionOneRadio;
    public final RadioButton optionTwoRadio;

    public SettleConfirmListener(cusfix activity,
                                 AutoCompleteTextView customerNameField,
                                 RadioButton optionOneRadio,
                                 RadioButton optionTwoRadio) {
        this.activity = activity;
        this.customerNameField = customerNameField;
        this.optionOneRadio = optionOneRadio;
        this.optionTwoRadio = optionTwoRadio;
    }

    @Override
    public final void onClick(View view) {
        if (activity.cusId.isEmpty()) {
            ErrorTip.show(customerNameField, "اسم العميل غير موجود");
            return;
        }
        if (!optionOneRadio.isChecked() && !optionTwoRadio.isChecked()) {
            Toast.makeText(activity.getApplicationContext(),
                    "يجب تحديد نوع التسوية", Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        String selectedOptionLabel = "";
        if (optionOneRadio.isChecked()) {
            selectedOptionLabel += optionOneRadio.getText().toString();
        }
        if (optionTwoRadio.isChecked()) {
            selectedOptionLabel = optionTwoRadio.getText().toString();
        }
        String confirmMessage = "سيتم تسوية حساب العميل  : "
                + customerNameField.getText()
                + "\n"
                + selectedOptionLabel;

        dialogBuilder.setTitle("MPOS");
        dialogBuilder.setMessage(confirmMessage);
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        dialogBuilder.setPositiveButton(R.string.txtresume,
                new ReportHolder2(this, 8)); // continue
        dialogBuilder.setNegativeButton(R.string.txtback,
                new DialogActionListener(22));
        dialogBuilder.show();
    }
}
