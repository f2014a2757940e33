/*
 * Click handler for the deleteretinv screen, with two behaviours chosen by mode. Mode 0 requires a
 * non-empty invoice number and a checked cash or card option, then shows a progress dialog and
 * starts PdfExportThread3 to display the invoice. Any other mode requires the same inputs and
 * calls confirmReturnDelete with the number and with true for the card option.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public final class InvoiceClickListener implements View.OnClickListener {
    public final deleteretinv owner;
    public final RadioButton cashOption;
    public final RadioButton cardOption;
    /**
     * Picks the branch in onClick: 0 shows the invoice and every other value confirms a return
     * deletion.
     */
    public final int mode;

    public InvoiceClickListener(deleteretinv deleteretinvVar, RadioButton radioButton, RadioButton radioButton2, int i) {
        this.mode = i;
        this.owner = deleteretinvVar;
        this.cashOption = radioButton;
        this.cardOption = radioButton2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                final deleteretinv ActivityDelInv = this.owner;
                // With an empty number a mode 0 click does nothing and shows no message.
                if (ActivityDelInv.invoiceNoField.getText().length() >= 1) {
                    if (!cashOption.isChecked() && !cardOption.isChecked()) {
                        Toast.makeText(ActivityDelInv.getApplicationContext(), "يجب تحديد نوع الفاتورة", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // The dialog is created on the UI thread before the worker starts; if
                        // showing it or starting the thread throws, the click is dropped.
                        ProgressDialog progressDialog = ProgressDialog.show(ActivityDelInv, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, progressDialog, 28).start();
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
            default:
                final boolean cashChecked;
                try {
                    // If reading the cash option throws, for example because the button is null,
                    // the click is ignored.
                    cashChecked = cashOption.isChecked();
                } catch (Exception e) {
                    return;
                }
                final deleteretinv ActivityRetD = this.owner;
                try {
                    final EditText txtNo = ActivityRetD.invoiceNoField;
                    // Here the option check comes before the length check, so an empty number with
                    // no option still shows the toast, which mode 0 does not.
                    if (!cashChecked && !cardOption.isChecked()) {
                        Toast.makeText(ActivityRetD.getApplicationContext(), "يجب تحديد نوع الفاتورة", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (txtNo.getText().length() >= 1) {
                        String txt = txtNo.getText().toString();
                        // Both options are tested one after the other; if both were checked, the
                        // cash call would run first and then the card call.
                        if (cashOption.isChecked()) {
                            ActivityRetD.confirmReturnDelete(txt, false);
                        }
                        if (cardOption.isChecked()) {
                            ActivityRetD.confirmReturnDelete(txt, true);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
