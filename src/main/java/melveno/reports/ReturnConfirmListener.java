package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The onClick below reads only the two method radios, the invoice field and the customer view; the
 * other views are held as fields.
 */
public final class ReturnConfirmListener implements View.OnClickListener {
    public final RadioButton cashRadio;
    public final Returninvo activity;
    public final RadioButton listRadio;
    public final EditText invoiceField;
    public final TextView customerView;
    public final RadioButton extraCheck;
    public final RadioButton radioOne;
    public final RadioButton radioTwo;
    public final RadioButton debtRadio;
    public final TextView totalView;
    public final TextView dateView;
    public final TextView refView;
    public final AutoCompleteTextView partyInput;
    public final Button confirmButton;

    public ReturnConfirmListener(Returninvo activity, RadioButton radioButton1, RadioButton radioButton2, EditText editText1, TextView textView1, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, RadioButton radioButton6, TextView textView2, TextView textView3, TextView textView4, AutoCompleteTextView autoCompleteTextView1, Button buttonView) {
        this.activity = activity;
        cashRadio = radioButton1;
        listRadio = radioButton2;
        invoiceField = editText1;
        customerView = textView1;
        radioOne = radioButton3;
        radioTwo = radioButton4;
        debtRadio = radioButton5;
        extraCheck = radioButton6;
        totalView = textView2;
        dateView = textView3;
        refView = textView4;
        partyInput = autoCompleteTextView1;
        confirmButton = buttonView;
    }

    @Override   // android.view.View$OnClickListener
    public final void onClick(View paramView) {
        Returninvo activity;
        // With neither method chosen, the click only shows a short toast.
        if (!cashRadio.isChecked() && !listRadio.isChecked()) {
            activity = this.activity;
            Toast.makeText(activity.getApplicationContext(), "يجب تحديد طريقة الإرجاع", Toast.LENGTH_SHORT).show();
            return;
        }
        String invoiceNo = null;
        if (cashRadio.isChecked()) {
            // An empty field gets both an inline error tip and a toast.
            if (invoiceField.getText().length() < 1) {
                ErrorTip.show(this.invoiceField, "يجب ادخال رقم الفاتورة");
                activity = this.activity;
                Toast.makeText(activity.getApplicationContext(), "يجب ادخال رقم الفاتورة", Toast.LENGTH_SHORT).show();
                return;
            }
            // the invoice number goes into SQL unquoted, so only digits are accepted
            if (!invoiceField.getText().toString().trim().matches("\\d+")) {
                ErrorTip.show(invoiceField, " رقم الفاتورة غير صحيح");
                return;
            }
            activity = this.activity;
            // The digit check above runs first, so only a plain number reaches this lookup;
            // unknown numbers, or invoices with other statuses, show the same error as bad input.
            if (!activity.dbTools.isexesst(activity.getApplicationContext(), "Select  invoice_no from  tbl_invoice_mst where (invoice_status = 'I' or invoice_status = 'U') and  invoice_no=" + invoiceField.getText())) {
                ErrorTip.show(invoiceField, " رقم الفاتورة غير صحيح");
                return;
            }
        }
        // List mode needs no invoice number; it opens the return list and closes this screen.
        if (listRadio.isChecked()) {
            activity = this.activity;
            activity.startActivity(new Intent(activity.getApplicationContext(), RetSaleList.class));
            activity = this.activity;
            activity.finish();
            return;
        }
        // Trimmed so that padded codes such as " 12" still match.
        if (MPOSStatic.sysccode.trim().equals("12")) {
            activity = this.activity;
            invoiceNo = activity.dbTools.returnvalue(activity.getApplicationContext(), "SELECT  jdqr  FROM tbl_jdtaxlinkqr_mst where invtype='S' and  invno=" + invoiceField.getText().toString());
            try {
                // A value shorter than 2 characters means no usable link; if the lookup yields
                // null, length() throws and the catch shows the same message.
                if (invoiceNo.length() < 2) {
                    Toast.makeText(this.activity.getApplicationContext(), "يجب ترحيل فاتورة البيع اولا للموقع", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception ex) {
                Toast.makeText(this.activity.getApplicationContext(), "يجب ترحيل فاتورة البيع اولا للموقع", Toast.LENGTH_LONG).show();
                return;
            }
        }
        String invNo = this.invoiceField.getText().toString();
        AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
        alert.setTitle("MPOS");
        StringBuilder sb = new StringBuilder();
        sb.append("سيتم إرجاع الفاتورة رقم: ").append(invNo);
        // The customer's name is added only when it is longer than 3 characters.
        if (this.customerView.getText().toString().length() > 3) {
            sb.append(" من العميل ").append(this.customerView.getText().toString());
        } else {
            sb.append(" ");
        }
        alert.setMessage(sb.toString());
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        int titleId = R.string.txtresume;
        DialogInterface.OnClickListener continueClickListener =
                new ReturnDialogClickListener(this, invNo, paramView);
        alert.setPositiveButton(titleId, continueClickListener);
        alert.setNegativeButton(R.string.txtback, new DialogButtonListener(24));
        alert.show();
    }
}
