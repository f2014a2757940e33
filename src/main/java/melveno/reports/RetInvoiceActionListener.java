/*
 * Handles the choice made on a row of the sales-returns list: item 0 shows the return invoice as a
 * PDF through TaskThread (15 from the two-item menu of mode 0, 16 from the one-item menu of
 * mode 1); item 1 of mode 0 posts the return again to the e-invoice link of the system code,
 * except, on the ZATCA link, a return already accepted or posted (as InvoiceDialogClickListener item 2).
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

public final class RetInvoiceActionListener implements DialogInterface.OnClickListener {
    public final QRetinvoice1ListAdapter adapter;
    public final String invoiceNo;
    public final int mode;

    public RetInvoiceActionListener(QRetinvoice1ListAdapter adapter, String invoiceNo, int mode) {
        this.adapter = adapter;
        this.invoiceNo = invoiceNo;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            try {
                ProgressDialog progressDialog = ProgressDialog.show(adapter.context, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);
                new TaskThread(this, progressDialog, mode == 0 ? 15 : 16).start();
            } catch (Exception e) {
            }
            return;
        }
        String no = Integer.toString((int) Double.parseDouble(invoiceNo));
        if (MPOSStatic.sysccode.trim().equals("12")) {
            if (!QRetinvoice1ListAdapter.isNetworkAvailable(adapter.context)) {
                Toast.makeText(adapter.context, MessageStrings.noConnectionMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                new jdtaxtrns().jodsaleconn(adapter.context, no, "2");
            } catch (Exception e) {
                Toast.makeText(adapter.context, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
        if (MPOSStatic.sysccode.trim().equals("6") && MPOSStatic.sulink) {
            try {
                String customerId = "", status = "", suError = "", suQr = "";
                DatabaseHelper helper = new DatabaseHelper(adapter.context);
                try (Cursor c = helper.getReadableDatabase().rawQuery("select r.customerid, r.trnsstatus, coalesce(q.suerror,''), coalesce(q.suqr,'') from tbl_returninvoice_mst r"
                        + " left join tbl_sutaxlinkqr_mst q on q.invtype='R' and q.invno=r.invoice_no where r.invoice_no=?", new String[]{invoiceNo})) {
                    if (c.moveToFirst()) { customerId = c.getString(0); status = c.getString(1); suError = c.getString(2); suQr = c.getString(3); }
                } finally {
                    helper.close();
                }
                // as the sales list's re-post: a return the authority accepted is not sent again
                if ("Y".equals(status)) {
                    Toast.makeText(adapter.context, suError, Toast.LENGTH_SHORT).show();
                    if (!suError.contains("NOT_REPORTED") && !suError.contains("NOT_CLEARED") && (suError.contains("REPORTED") || suError.contains("CLEARED"))) return;
                }
                if (suError.length() <= 2 && suQr.length() > 2) {
                    adapter.showMessage("مرحل");
                    return;
                }
                new sutaxtrns().sudsaleconn(adapter.context, no, customerId, "2");
            } catch (Exception e) {
            }
        }
    }
}
