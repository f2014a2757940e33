/*
 * Deletes one voucher by invoice number after the user confirms in a dialog. Kind 0 uses
 * tbl_payorder_mst, tbl_payorderExtra_mst and returnvalue. Other kinds use
 * tbl_purchasesexstore_mst, tbl_purchasesexstoreextra_mst and returnvaluep. Each branch first
 * passes the voucher's product lines to the activity, then deletes the main rows. Only if that
 * delete succeeds does it delete the extra rows, write a syslog entry, show a toast and clear
 * invoiceNoField.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * One dialog-confirm listener with two modes and identical flows:
 *   • kind 0 — issue voucher: reads its lines (returnvalue), deletes it from
 *     tbl_payorder_mst (+Extra) and logs to syslog.
 *   • otherwise — receipt voucher: same flow on tbl_purchasesexstore_mst.
 */
public final class DeleteInvoiceConfirmListener implements DialogInterface.OnClickListener {

    public final delathn activity;
    public final String invoiceNo;
    public final int kind;

    /**
     * Builds a quoted SQL literal: null becomes an empty literal, the value is trimmed and every '
     * is doubled. Example: " O'Neil " becomes 'O''Neil'.
     */
    private static String sqlLiteral(String value) {
        return "'" + (value == null ? "" : value.trim().replace("'", "''")) + "'";
    }

    public DeleteInvoiceConfirmListener(delathn activity, String invoiceNo, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.invoiceNo = invoiceNo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                String x = this.invoiceNo;
                String sql2 = "select products_id,product_quantity from  tbl_payorder_mst where invoice_no=" + sqlLiteral(x);
                // The line query has to run before the delete, because afterwards the rows it
                // selects no longer exist.
                activity.returnvalue(sql2);
                boolean t = activity.dbTools.execSQL(activity.getApplicationContext(), "delete  from  tbl_payorder_mst where invoice_no=" + sqlLiteral(x));
                // The extra table, the log and the UI reset depend on the main delete reporting
                // success. If that delete fails, nothing else changes.
                if (t) {
                    activity.dbTools.execSQL(activity.getApplicationContext(), "delete  from  tbl_payorderExtra_mst where invoice_no=" + sqlLiteral(x));
                    activity.dbTools.execSQLsyslog(activity, 464, "إلغاء إذن صرف", x, "", SysCalender.curdate(), MPOSStatic.username, x);
                    Toast.makeText(activity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                    activity.invoiceNoField.setText("");
                }

                break;
            }
            default: {
                String xp = this.invoiceNo;
                String sql2p = "select products_id,product_quantity from  tbl_purchasesexstore_mst where invoice_no=" + sqlLiteral(xp);
                // As in kind 0, the lines are read before the rows are deleted, and every later
                // step depends on the delete reporting success.
                activity.returnvaluep(sql2p);
                String sqlp = "delete  from  tbl_purchasesexstore_mst where invoice_no=" + sqlLiteral(xp);
                if (activity.dbTools.execSQL(activity.getApplicationContext(), sqlp)) {
                   String sql1p = "delete  from  tbl_purchasesexstoreextra_mst where invoice_no=" + sqlLiteral(xp);
                    activity.dbTools.execSQL(activity.getApplicationContext(), sql1p);
                    activity.dbTools.execSQLsyslog(activity, 462, "إلغاء إذن الاستلام", xp, "", SysCalender.curdate(), MPOSStatic.username, xp);
                    Toast.makeText(activity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                    activity.invoiceNoField.setText("");
                }

                break;
            }
        }
    }
}
