/*
 * Handles confirmation of cancelling a supplier opening-balance entry identified by balanceSeq. A
 * positive amount in mode 0 deletes the row at once, writes a syslog record with today's date and
 * the user, and clears the invoice input. Other cases open a second yes/no dialog that routes to
 * CancelBalanceListener or DeleteBalanceListener with a mode tag. The tag passed is 1 from mode 0
 * and, in other modes, 0 for a positive amount or 2 otherwise. Note that "" + double renders a
 * refund of 50 as "50.0".
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public final class SupplierBalanceClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final delsnad owner;
    /**
     * Only its sign is tested to choose a path; in modes other than 0, a positive value is also
     * the amount shown and passed on.
     */
    public final double amount;
    public final String balanceSeq;
    /**
     * Shown and passed on whenever amount is zero or negative.
     */
    public final double refundAmount;

    public SupplierBalanceClickListener(delsnad owner, double amount, String balanceSeq, double refundAmount, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.amount = amount;
        this.balanceSeq = balanceSeq;
        this.refundAmount = refundAmount;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                if (this.amount > 0) {
                    // balanceSeq is spliced into the SQL as is, so it must be a numeric sequence
                    // value.
                    String sqls = "delete  from  tbl_supplier_Balance_mst  where sb_seq="+balanceSeq;
                    boolean nsatus = owner.posTools.execSQL(owner.getApplicationContext(), sqls);
                    // The log entry, toast and input reset happen only when execSQL reports
                    // success; on failure the dialog just closes with no feedback.
                    if (nsatus) {
                        String z;
                        z = SysCalender.curdate();
                        String v;
                        v = MPOSStatic.username;
                        // Syslog type 5 records the cancellation, with balanceSeq as the
                        // reference, the current calendar date and the logged-in user.
                        owner.posTools.execSQLsyslog(owner, 5, "إلغاء حركه رصيد افتتاحي للمورد", balanceSeq, "", z, v, "");
                        Toast.makeText(owner.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                        owner.invoiceInput.setText("");
                    }
                } else {
                    double x=this.refundAmount;
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                    builder.setTitle("هل تريد إرجاع المبلغ الي الصندوق");
                    builder.setMessage("" + x);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // From mode 0, a non-positive amount always offers to return refundAmount,
                    // with tag 1 for both answers.
                    builder.setPositiveButton("نعم", new CancelBalanceListener(owner, balanceSeq, x, 1));
                    builder.setNegativeButton("لا", new DeleteBalanceListener(owner, balanceSeq, 1));
                    builder.show();
                }
                break;
            }
            default: {
                double amount = this.amount;
                String balanceSeq = this.balanceSeq;
                
                if (amount > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                    builder.setTitle("هل تريد إلغاء المبلغ من الصندوق");
                    builder.setMessage("" + amount);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // In other modes, a positive amount offers to take it back out, with tag 0,
                    // while a non-positive amount offers the refund, with tag 2.
                    builder.setPositiveButton("نعم", new CancelBalanceListener(owner, balanceSeq, amount, 0));
                    builder.setNegativeButton("لا", new DeleteBalanceListener(owner, balanceSeq, 0));
                    builder.show();
                } else {
                    double x=this.refundAmount;

                    AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                    builder.setTitle("هل تريد إرجاع المبلغ الي الصندوق");
                    builder.setMessage("" + x);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setPositiveButton("نعم", new CancelBalanceListener(owner, balanceSeq, x, 2));
                    builder.setNegativeButton("لا", new DeleteBalanceListener(owner, balanceSeq, 2));
                    builder.show();
                }
            }
        }
    }
}
