/*
 * Acts on the index chosen in an invoice options dialog. Index 0 shows an indeterminate progress
 * dialog and passes it to a TaskThread with code 22, which runs off the UI thread. Index 1 starts
 * Returninvop for this invoice and finishes the current screen, or shows the adapter's message
 * when the user lacks the right. Any other index does nothing.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles the option dialog for invoices in Qinvoice1ListAdapterp.
 * Option 0: shows a progress dialog and starts a background TaskThread.
 * Option 1: opens Returninvop for the selected invoice (if user has permission).
 */
public final class InvoiceDialogClickListener2 implements DialogInterface.OnClickListener {

    /**
     * Supplies the context for the dialog and the activity start. Index 1 casts that context to
     * Activity, so it must be one.
     */
    public final Qinvoice1ListAdapterp adapter;
    public final String invoiceNo;

    public InvoiceDialogClickListener2(Qinvoice1ListAdapterp adapter, String invoiceNo) {
        this.adapter = adapter;
        this.invoiceNo = invoiceNo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                try {
                    // The final true makes the progress dialog indeterminate; the dialog object
                    // itself is handed to the thread.
                    ProgressDialog progressDialog = ProgressDialog.show(this.adapter.context, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);
                    // -- Work runs on a background thread so the UI does not freeze
                    new TaskThread(this, progressDialog, 22).start();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                // -- Open the Returninvop activity for this invoice
                if (!MPOSStatic.isuser || !MPOSStatic.userrightsx.substring(17, 18).equals("0")) {   // -- Users with rights bit 17 set to "0" are blocked
                    Intent re_info = new Intent(this.adapter.context, Returninvop.class);
                    re_info.putExtra("stype", "RPUS");
                    re_info.putExtra("sinvno", this.invoiceNo); // -- Pass the selected invoice number
                    re_info.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.adapter.context.startActivity(re_info);
                    ((Activity) this.adapter.context).finish();
                    return;
                }
                this.adapter.showMessage(this.adapter.context.getString(R.string.txt23));
                return;
            default:
                return;
        }
    }
}
