/*
 * Handles the option picked from a per-invoice dialog in the purchase invoice list. Choice 0 shows
 * a progress dialog and starts TaskThread code 21 to display the invoice. Choice 1 opens the
 * invoice in PurchasesList for editing, 2 opens Returninvop for a purchase return, and 3 opens
 * deleteInvo. When MPOSStatic.isuser is set, choices 1 to 3 first check the rights string, where
 * '0' at character 15, 17 or 16 respectively blocks the action with message txt23. Each navigation
 * finishes the current activity.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;

public final class InvoiceActionListener implements DialogInterface.OnClickListener {
    public InvoiceActionListener(Qinvoice1ListAdapterp qinvoice1ListAdapterp, String str) {
        this.adapter = qinvoice1ListAdapterp;
        this.invoiceNo = str;
    }
    public final Qinvoice1ListAdapterp adapter;
    /**
     * Invoice number passed to every target screen and used in the edit-lock queries.
     */
    public final String invoiceNo;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Qinvoice1ListAdapterp qinvoice1ListAdapterp = this.adapter;
        if (i != 0) {
            String str = this.invoiceNo;
            if (i != 1) {
                if (i == 2) {
                    // Rights are checked only for a restricted user: when isuser is false, or
                    // character 17 is not '0', the return screen opens with stype RPUS.
                    if (!MPOSStatic.isuser || !MPOSStatic.userrightsx.substring(17, 18).equals("0")) {
                        Intent intent = new Intent(qinvoice1ListAdapterp.context, Returninvop.class);
                        intent.putExtra("stype", "RPUS");
                        intent.putExtra("sinvno", str);
                        // Activities above an
                        // existing instance of the target are closed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        qinvoice1ListAdapterp.context.startActivity(intent);
                        ((Activity) qinvoice1ListAdapterp.context).finish();
                        return;
                    }
                    qinvoice1ListAdapterp.showMessage(qinvoice1ListAdapterp.context.getString(R.string.txt23));
                    return;
                } else if (i == 3) {
                    if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(16, 17).equals("0")) {
                        qinvoice1ListAdapterp.showMessage(qinvoice1ListAdapterp.context.getString(R.string.txt23));
                        return;
                    }
                    // Deletion also requires MPOSStatic.sysact; when it is false the tap does
                    // nothing and shows no message.
                    if (MPOSStatic.sysact) {
                        Intent intent2 = new Intent(qinvoice1ListAdapterp.context, deleteInvo.class);
                        intent2.putExtra("stype", "PUS");
                        intent2.putExtra("sinvno", str);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        qinvoice1ListAdapterp.context.startActivity(intent2);
                        ((Activity) qinvoice1ListAdapterp.context).finish();
                    }
                }
                return;
            } else if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(15, 16).equals("0")) {
                qinvoice1ListAdapterp.showMessage(qinvoice1ListAdapterp.context.getString(R.string.txt23));
                return;
            } else {
                // An invoice tied to a payment receipt, a supplier balance or a closed status cannot be edited.
                int i2 = 0;
                try {
                    // The trimmed invoice number is quoted by sqlEscapeString and reused in all
                    // three lookups.
                    String invoiceLiteral = DatabaseUtils.sqlEscapeString(str.trim());
                    int hasReceipt = qinvoice1ListAdapterp.mpoTools.returnvalue(qinvoice1ListAdapterp.context, "SELECT  COALESCE((receiptno),'')   FROM tbl_supplier_credit_mst   where invoice_no=" + invoiceLiteral + " order by receiptno desc").length() > 0 ? 1 : 0;
                    // The flags chain: hasBalance is 1 when a balance row exists, otherwise
                    // hasReceipt; i2 is then 1 when the status is C, otherwise hasBalance. For
                    // example, no receipt, no balance row and status C give i2 = 1, which blocks
                    // editing.
                    int hasBalance = qinvoice1ListAdapterp.mpoTools.returnvalue(qinvoice1ListAdapterp.context, "SELECT  COALESCE((invoice_no),'')   FROM tbl_supplier_Balance_mst   where invoice_no=" + invoiceLiteral).length() > 0 ? 1 : hasReceipt;
                    i2 = !qinvoice1ListAdapterp.mpoTools.returnvalue(qinvoice1ListAdapterp.context, "SELECT     invoice_status   FROM tbl_purchasesExtra_mst    where   invoice_no=" + invoiceLiteral).equals("C") ? hasBalance : 1;
                } catch (Exception unused) {
                }
                if (i2 != 0) {
                    qinvoice1ListAdapterp.showMessage("الفاتورة مرتبطه بسند صرف لايمكن تعديلها");
                    return;
                }
                Intent intent3 = new Intent(qinvoice1ListAdapterp.context, PurchasesList.class);
                // Passes the invoice number under upinvo and the mode UM to PurchasesList.
                intent3.putExtra("upinvo", str);
                intent3.putExtra("umode", "UM");
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                qinvoice1ListAdapterp.context.startActivity(intent3);
                ((Activity) qinvoice1ListAdapterp.context).finish();
                return;
            }
        }
        try {
            // Shows an indeterminate progress dialog and hands it to TaskThread with this
            // listener; an exception while showing is ignored.
            ProgressDialog progressDialog = ProgressDialog.show(qinvoice1ListAdapterp.context, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);
            new TaskThread(this, progressDialog, 21).start();
        } catch (Exception unused) {
        }
    }
}
