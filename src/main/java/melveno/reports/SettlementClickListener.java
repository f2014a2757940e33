/*
 * Handles the supplier settlement button. It checks that a supplier is selected and that one of
 * two settlement radio buttons is checked. It then asks for confirmation in an alert whose
 * positive button hands control to ReportHolder2 kind 10.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.Toast;
import melveno.mis.melveno.ReportHolder2;

public final class SettlementClickListener implements View.OnClickListener {
    public final supfix activity;
    public final AutoCompleteTextView autoCompleteAcountsup;
    public final RadioButton rd1;
    public final RadioButton rd2;

    public SettlementClickListener(supfix supfixVar, AutoCompleteTextView autoCompleteTextView, RadioButton radioButton, RadioButton radioButton2) {
        this.activity = supfixVar;
        this.autoCompleteAcountsup = autoCompleteTextView;
        this.rd1 = radioButton;
        this.rd2 = radioButton2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        supfix supfixVar = this.activity;
        // An empty supName stops the click here with an error tip on the supplier field,
        // before any dialog is built.
        if (supfixVar.supName.isEmpty()) {
            ErrorTip.show(this.autoCompleteAcountsup, "اسم المورد غير موجود");
            return;
        }
        if (this.rd1.isChecked() || this.rd2.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(supfixVar);
            // If both radios were checked, the second one's label would win, because rd2 is read
            // after rd1.
            String obj = this.rd1.isChecked() ? this.rd1.getText().toString() : "";
            if (this.rd2.isChecked()) {
                obj = this.rd2.getText().toString();
            }
            String str = "سيتم تسوية حساب المورد  : " + this.autoCompleteAcountsup.getText() + "\n" + obj;
            builder.setTitle("MPOS");
            builder.setMessage(str);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(R.string.txtresume, new ReportHolder2(this, 10));
            // Kind 9 of DialogDismissListener5 does nothing itself, so the back button only closes
            // the alert.
            builder.setNegativeButton(R.string.txtback, new DialogDismissListener5(9));
            builder.show();
            return;
        }
        Toast.makeText(supfixVar.getApplicationContext(), "يجب تحديد نوع التسوية", Toast.LENGTH_LONG).show();
    }
}
