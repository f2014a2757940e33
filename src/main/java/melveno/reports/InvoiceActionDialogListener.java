/*
 * Acts on one invoice chosen from a dialog in cusListAdapter; the pressed item index picks the
 * action. 0 shows the invoice through a PrintTask behind a progress dialog, 1 opens SaleList to
 * edit it, 2 opens Returninvo for a sales return, and 3 opens deleteInvo. For restricted users,
 * edit, return and delete each depend on one character of MPOSStatic.userrightsx. Edit and delete
 * are also refused when the system code is 6 and sulink is set. After a screen starts, the adapter
 * is refreshed.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

public final class InvoiceActionDialogListener implements DialogInterface.OnClickListener {

    public final cusListAdapter adapter;
    public final String invoiceNo;

    public InvoiceActionDialogListener(cusListAdapter adapter, String invoiceNo) {
        this.adapter = adapter;
        this.invoiceNo = invoiceNo;
    }


    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case 0:
                // If the dialog or the task cannot start, the exception is swallowed and nothing
                // is shown.
                try {
                    ProgressDialog programsDialog = ProgressDialog.show(this.adapter.context, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);
                    new PdfExportThread3(this, programsDialog, 23).start();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                // Only users with isuser set are checked; a "0" at index 15 of the rights string
                // denies editing.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(15, 16).equals("0")) {
                    this.adapter.showMessage(this.adapter.context.getString(R.string.txt23));
                    return;
                }
                // sulink and the system code are read again on every press and stored in
                // MPOSStatic before they are tested.
                MPOSStatic.sulink = cusListAdapter.getsulink(this.adapter.context);
                MPOSStatic.sysccode = cusListAdapter.getsyscode(this.adapter.context);
                // Editing goes on unless the code is 6 and sulink is set together; that case shows
                // txt23up instead.
                if (!MPOSStatic.sysccode.trim().equals("6") || !MPOSStatic.sulink) {
                    // Starts true, so an exception in any lookup leaves the invoice treated as
                    // linked and editing refused.
                    boolean linked = true;
                    try {
                        // the result only counts when all three lookups succeed
                        boolean found = false;
                        // A non-empty receipt number in the credit table marks the invoice as
                        // linked.
                        if (this.adapter.dbHelper.returnvalue(this.adapter.context, "SELECT     COALESCE((receiptno),'')   FROM tbl_customers_credit_mst    where   invoice_no=" + this.invoiceNo + " order by receiptno desc").length() > 0) {
                            found = true;
                        }
                        if (this.adapter.dbHelper.returnvalue(this.adapter.context, "SELECT     COALESCE((invoice_no),'')   FROM tbl_customers_Balance_mst    where   invoice_no=" + this.invoiceNo + " order by receiptno desc").length() > 0) {
                            found = true;
                        }
                        // A status of C in the extra table also counts as linked.
                        if (this.adapter.dbHelper.returnvalue(this.adapter.context, "SELECT     invoice_status   FROM tbl_invoiceExtra_mst    where   invoice_no=" + this.invoiceNo).equals("C")) {
                            found = true;
                        }
                        linked = found;
                    } catch (Exception e) {
                    }
                    if (!linked) {
                        Intent intent = new Intent(this.adapter.context, SaleList.class);
                        // The invoice number goes as upinvo with umode UM.
                        intent.putExtra("upinvo", this.invoiceNo);
                        intent.putExtra("umode", "UM");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.adapter.context.startActivity(intent);
                        cusListAdapter.dismissAndFinish(this.adapter);
                        return;
                    }
                    // The message says the invoice is tied to a receipt voucher and cannot be
                    // edited.
                    this.adapter.showMessage("الفاتورة مرتبطه بسند قبض  لايمكن تعديلها ");
                    return;
                }
                this.adapter.showMessage(this.adapter.context.getString(R.string.txt23up));
                return;
            case 2:
                // Returns are gated by index 17 of the rights string and have no code 6 check.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(17, 18).equals("0")) {
                    this.adapter.showMessage(this.adapter.context.getString(R.string.txt23));
                    return;
                }
                Intent intent = new Intent(this.adapter.context, Returninvo.class);
                intent.putExtra("stype", "RSAL");
                intent.putExtra("sinvno", this.invoiceNo);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.adapter.context.startActivity(intent);
                cusListAdapter.dismissAndFinish(this.adapter);
                return;
            case 3:
                // Deletion is gated by index 16; when sysact is false the press is ignored without
                // a message.
                if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(16, 17).equals("0")) {
                    this.adapter.showMessage(this.adapter.context.getString(R.string.txt23));
                    return;
                } else if (!MPOSStatic.sysact) {
                    return;
                } else {
                    MPOSStatic.sulink = cusListAdapter.getsulink(this.adapter.context);
                    MPOSStatic.sysccode = cusListAdapter.getsyscode(this.adapter.context);
                    // Same code 6 with sulink refusal as editing, written as a direct test.
                    if (MPOSStatic.sysccode.trim().equals("6") && MPOSStatic.sulink) {
                        this.adapter.showMessage(this.adapter.context.getString(R.string.txt23up));
                        return;
                    }
                    Intent deleteIntent = new Intent(this.adapter.context, deleteInvo.class);
                    deleteIntent.putExtra("stype", "SAL");
                    deleteIntent.putExtra("sinvno", this.invoiceNo);
                    deleteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.adapter.context.startActivity(deleteIntent);
                    cusListAdapter.dismissAndFinish(this.adapter);
                    return;
                }
            default:
                return;
        }

    }
}
