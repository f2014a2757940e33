/*
 * Acts on the item chosen in a supplier invoice options dialog built by supListAdapter. Item 0
 * shows a progress dialog and starts PdfOpenTask2 to open the invoice. Items 1, 2 and 3 open the
 * purchase edit, purchase return and delete screens for the invoice, each after checking the
 * current user's rights string, and then finish the hosting activity. Editing is also refused when
 * the invoice already has a supplier credit receipt, a supplier balance row or a status of "C".
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

public final class SupplierDialogListener implements DialogInterface.OnClickListener {
    public final supListAdapter adapter;
    public final String invoiceNo;

    public SupplierDialogListener(supListAdapter supListAdapter, String str) {
        this.adapter = supListAdapter;
        this.invoiceNo = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        final supListAdapter SLAda = this.adapter;
        final String invo = this.invoiceNo;
        if (i != 0) {
            if (i == 1) {
                // For a restricted user, the character at index 15 of userrightsx gates editing,
                // and "0" denies it with the txt23 message; the string must have at least 16
                // characters or substring throws.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(15, 16).equals("0")) {
                    SLAda.showAlert(SLAda.context.getString(R.string.txt23));
                    return;
                }
                boolean isReceipt = false;
                try {
                    // the result only counts when all three lookups succeed
                    boolean linked = false;
                    // The trimmed invoice number is placed in the SQL without quotes, so the query
                    // expects numeric invoice text.
                    String string = SLAda.database.returnvalue(SLAda.context, "SELECT  COALESCE((" + ("receiptno") + "),'')   FROM " + "tbl_supplier_credit_mst" + "   where invoice_no=" + invo.trim() + " order by receiptno desc");
                    // Any non-empty receipt number marks the invoice as linked.
                    if (string.length() > 0) {
                        linked = true;
                    }
                    String string2 = SLAda.database.returnvalue(SLAda.context, "SELECT  COALESCE((invoice_no),'')   FROM tbl_supplier_Balance_mst   where invoice_no=" + invo.trim());
                    if (string2.length() > 0) {
                        linked = true;
                    }
                    // Only an exact, case-sensitive status of "C" blocks editing here.
                    if (SLAda.database.returnvalue(SLAda.context, "SELECT     invoice_status   FROM " + "tbl_purchasesExtra_mst" + "    where   invoice_no=" + invo.trim()).equals("C")) {
                        linked = true;
                    }
                    isReceipt = linked;
                } catch (Exception ignored) {
                }
                // For example, an invoice with a receipt row but no balance row is still refused;
                // if any lookup throws, the check counts as unlinked and editing goes ahead.
                if (isReceipt) {
                    SLAda.showAlert("الفاتورة مرتبطه بسند صرف لايمكن تعديلها");
                    return;
                }
                // The invoice number is sent as upinvo with umode "UM", and the current activity
                // is finished after the start so it leaves the back stack.
                Intent Ac = new Intent(SLAda.context, PurchasesList.class);
                Ac.putExtra("upinvo", invo);
                Ac.putExtra("umode", "UM");
                Ac.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Ac.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SLAda.context.startActivity(Ac);
                ((Activity) SLAda.context).finish();
                return;
            } else if (i == 2) {
                // Returns are gated by the character at index 17 of the rights string.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(17, 18).equals("0")) {
                    SLAda.showAlert(SLAda.context.getString(R.string.txt23));
                    return;
                }
                Intent Ac = new Intent(SLAda.context, Returninvop.class);
                Ac.putExtra("stype", "RPUS");
                Ac.putExtra("sinvno", invo);
                Ac.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Ac.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SLAda.context.startActivity(Ac);
                ((Activity) SLAda.context).finish();
                return;
            } else if (i == 3) {
                // Deletion is gated by index 16 and also needs MPOSStatic.sysact to be true;
                // otherwise the tap does nothing and shows no message.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(16, 17).equals("0")) {
                    SLAda.showAlert(SLAda.context.getString(R.string.txt23));
                    return;
                }
                if (!MPOSStatic.sysact) {
                    return;
                }
                Intent Ac = new Intent(SLAda.context, deleteInvo.class);
                Ac.putExtra("stype", "PUS");
                Ac.putExtra("sinvno", invo);
                Ac.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Ac.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SLAda.context.startActivity(Ac);
                ((Activity) SLAda.context).finish();
                return;
            } else {
                return;
            }
        }
        // Item 0 has no rights check, and a failure to show the dialog or start the task is
        // ignored.
        try {
            ProgressDialog progressDialog = ProgressDialog.show(SLAda.context, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);
            new PdfOpenTask2(this, progressDialog, 0).start();
        } catch (Exception ignored) {
        }
    }
}
