/*
 * Validates the delete-invoice form on deleteInvo and forwards the request. It requires the credit
 * or cash radio to be checked and a non-empty invoice number. It then calls checkAndDeleteInvoice
 * with false for credit or true for cash. An exception while reading the credit radio ends the
 * click silently; a later exception is shown to the user as a toast.
 */
package melveno.reports;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

public final class InvoiceDeleteClickListener implements View.OnClickListener {

    public final deleteInvo owner;
    public final RadioButton creditRadio;
    public final RadioButton cashRadio;

    public  InvoiceDeleteClickListener(deleteInvo owner, RadioButton creditRadiop, RadioButton cashRadiop) {
        this.cashRadio = cashRadiop;
        this.owner = owner;
        this.creditRadio = creditRadiop;
    }

    @Override
    public final void onClick(View view) {
        boolean checked;
        try {
            // If reading the credit radio fails, the click does nothing.
            checked = this.creditRadio.isChecked();
        } catch (Exception e) {
            return;
        }
        try {
            if (!checked && !cashRadio.isChecked()) {
                Toast.makeText(owner.getApplicationContext(), "يجب تحديد نوع الفاتورة", Toast.LENGTH_SHORT).show();
                return;
            }
            if (owner.invoiceNoField.getText().length() < 1) {
                return;

            }
            String invoiceNo = owner.invoiceNoField.getText().toString();
            if (creditRadio.isChecked()) {
                // Before a credit deletion, the static link flag and system code are refreshed
                // from the context. When the code trims to "6" and the link flag is set, a message
                // is shown and nothing is deleted.
                MPOSStatic.sulink = deleteInvo.getsulink(owner.getApplicationContext());
                MPOSStatic.sysccode = deleteInvo.getsyscode(owner.getApplicationContext());
                if (MPOSStatic.sysccode.trim().equals("6") && MPOSStatic.sulink) {
                    owner.showMessage(owner.getResources().getString(R.string.txt23up));
                    return;
                }
                owner.checkAndDeleteInvoice(invoiceNo, false);

            }
            if (cashRadio.isChecked()) {
                owner.checkAndDeleteInvoice(invoiceNo, true);
            }
        } catch (Exception e) {
            Toast.makeText(owner.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

    }

}
