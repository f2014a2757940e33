package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public final class ReturnSubmitListener implements View.OnClickListener {
    public final Returninvop activity;
    public final RadioButton byNumberRadio;
    public final RadioButton fromListRadio;
    public final EditText invoiceNumberInput;
    public final TextView supplierText;
    public final RadioButton firstChoiceRadio;
    public final RadioButton secondChoiceRadio;
    public final RadioButton thirdChoiceRadio;
    public final TextView firstInfoText;
    public final TextView secondInfoText;
    public final TextView thirdInfoText;
    public final AutoCompleteTextView searchInput;
    public final Button submitButton;

    public ReturnSubmitListener(Returninvop returninvop, RadioButton radioButton, RadioButton radioButton2, EditText editText, TextView textView, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, TextView textView2, TextView textView3, TextView textView4, AutoCompleteTextView autoCompleteTextView, Button button) {
        this.activity = returninvop;
        this.byNumberRadio = radioButton;
        this.fromListRadio = radioButton2;
        this.invoiceNumberInput = editText;
        this.supplierText = textView;
        this.firstChoiceRadio = radioButton3;
        this.secondChoiceRadio = radioButton4;
        this.thirdChoiceRadio = radioButton5;
        this.firstInfoText = textView2;
        this.secondInfoText = textView3;
        this.thirdInfoText = textView4;
        this.searchInput = autoCompleteTextView;
        this.submitButton = button;
    }

    @Override
    public final void onClick(View view) {
        String str;
        Returninvop returninvop = this.activity;
        // With neither method radio checked, only a toast is shown and nothing else happens.
        if (!this.byNumberRadio.isChecked() && !this.fromListRadio.isChecked()) {
            Toast.makeText(returninvop.getApplicationContext(), "يجب تحديد طريقة الإرجاع", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.byNumberRadio.isChecked()) {
            // An empty number gets both an inline error tip and a toast. After that, the digit
            // check runs first and the || short-circuits, so only digit strings are concatenated
            // into the query. For example, "12a" fails without a lookup, while "12" runs the query
            // with invoice_no=12.
            if (this.invoiceNumberInput.getText().length() < 1) {
                ErrorTip.show(this.invoiceNumberInput, "يجب ادخال رقم الفاتورة");
                Toast.makeText(returninvop.getApplicationContext(), "يجب ادخال رقم الفاتورة", Toast.LENGTH_SHORT).show();
                return;
            } else if (!TextUtils.isDigitsOnly(this.invoiceNumberInput.getText())
                    || !returninvop.mposTools.isexesst(returninvop.getApplicationContext(), "Select  invoice_no from  tbl_purchases_mst where (invoice_status = 'I' or invoice_status = 'U') and  invoice_no=" + this.invoiceNumberInput.getText())) {
                ErrorTip.show(this.invoiceNumberInput, " رقم الفاتورة غير صحيح");
                return;
            }
        }
        // Reached when the number passed its checks or the by-number radio is unchecked. If both
        // radios were checked, the number would be validated and the list path would still be
        // taken.
        if (this.fromListRadio.isChecked()) {
            Intent intent = new Intent(returninvop.getApplicationContext(), RPurchasesList.class);
            returninvop.startActivity(intent);
            returninvop.finish();
            return;
        }
        String obj = this.invoiceNumberInput.getText().toString();
        // The supplier name is added only when its text is longer than three characters. Otherwise
        // the message names just the invoice number.
        if (this.supplierText.getText().toString().length() > 3) {
            str = "سيتم إرجاع الفاتورة رقم: " + obj + " من المورد " + this.supplierText.getText().toString();
        } else {
            str = "سيتم إرجاع الفاتورة رقم: " + obj + " ";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(returninvop);
        builder.setTitle("MPOS");
        builder.setMessage(str);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // DialogClickListener receives this listener, the number text and the clicked view, so the
        // actual return happens there. The negative button gets DialogButtonListener with code 25.
        builder.setPositiveButton(R.string.txtresume, new DialogClickListener(this, obj, view));
        builder.setNegativeButton(R.string.txtback, new DialogButtonListener(25));
        builder.show();
    }
}
