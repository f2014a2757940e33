/*
 * Cancels an opening-balance entry once the confirmation dialog is clicked. Before deleting, it
 * reads the party id, paid type and wallet from the balance row, since that row is then removed.
 * After a successful delete, and only when MPOSStatic.safev2 is on, it writes a matching credit to
 * tbl_safe_mst. It then shows a toast and clears the owner's invoice input. Mode picks between
 * customers and suppliers and decides whether a log record is written.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Deletes an opening balance entry of a customer or supplier after confirmation.
 */
public final class CancelBalanceListener implements DialogInterface.OnClickListener {
    /**
     * 0 cancels a customer entry with an inline safe insert and a log record. 1 cancels a supplier
     * entry. Any other value cancels a customer entry without writing a log record.
     */
    public final int mode;
    public final delsnad owner;
    /**
     * Sequence key of the balance row. It is concatenated unquoted into every where clause, so it
     * must be numeric text.
     */
    public final String recordId;
    /**
     * Written as credit_amount of the safe entry, with debt_amount fixed at 0.
     */
    public final double amount;
    public CancelBalanceListener(delsnad owner, String recordId, double amount, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.recordId = recordId;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        // buttonId is not read, so the same cancellation runs for whichever dialog button this
        // listener is attached to.
        switch (mode) {
            case 0: {
                // Customer id, paid type and wallet are read first because the delete below
                // removes the row they come from.
                String customerId = owner.posTools.returnvalue(owner, "select customerid from tbl_customers_Balance_mst where cb_seq=" + recordId);
                String paidType = owner.posTools.returnvalue(owner.getApplicationContext(), " select paidtype from tbl_customers_Balance_mst where cb_seq=" + recordId);
                String walletId = owner.posTools.returnvalue(owner.getApplicationContext(), " select WalletID from tbl_customers_Balance_mst where cb_seq=" + recordId);
                String deleteSql = "delete  from  tbl_customers_Balance_mst  where cb_seq=" + recordId;
                // Everything after the delete runs only if execSQL reports success. On failure
                // there is no toast and the invoice input keeps its text.
                if (owner.posTools.execSQL(owner.getApplicationContext(), deleteSql)) {
                    // The cash-safe entry is written only when MPOSStatic.safev2 is on.
                    if (MPOSStatic.safev2) {
                        String customerNote = " للعميل: " + owner.posTools.returnvalue(owner, "select customername from tbl_customers_mst where customerid=" + customerId);
                        String notes = "إلغاء حركه رصيد افتتاحي " + customerNote;
                        // Builds the insert by hand. credit_amount is amount and safe_date is
                        // SysCalender.curdate(). paidType and notes are quoted, while walletId and
                        // MPOSStatic.shiftid go in as bare values, and safe_status is 'A'.
                        StringBuilder builder = new StringBuilder("INSERT INTO tbl_safe_mst (                             debt_amount,                             credit_amount,                             safe_date,                             notes,                             paidtype,                             WalletID,                             ShiftNo,                             safe_status                         )                         VALUES (                             0,                             ");
                        builder.append(amount);
                        builder.append(",\t\t\t\t\t\t\t  '");
                        builder.append(SysCalender.curdate());
                        builder.append("',                             '");
                        builder.append(notes.replace("'", "''")).append("',                             '").append(paidType).append("',                             ");
                        builder.append(walletId).append(",                             ");
                        builder.append(MPOSStatic.shiftid).append(",                             'A'                         )");
                        owner.posTools.execSQL(owner.getApplicationContext(), builder.toString());
                        // In this mode the log record is written only under safev2, with the
                        // customer note as its last argument.
                        owner.posTools.execSQLsyslog(owner, 5, "إلغاء حركه رصيد افتتاحي لعميل", recordId, "", SysCalender.curdate(), MPOSStatic.username, customerNote);
                    }
                    Toast.makeText(owner.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                    owner.invoiceInput.setText("");
                }
                break;
            }
            case 1: {
                // The supplier branch reads the same three values from tbl_supplier_Balance_mst,
                // keyed by sb_seq.
                String supplierId = owner.posTools.returnvalue(owner, "select supplierid from tbl_supplier_Balance_mst where sb_seq=" + recordId);
                String paidType = owner.posTools.returnvalue(owner.getApplicationContext(), " select paidtype from tbl_supplier_Balance_mst where    sb_seq=" + recordId);
                String walletId = owner.posTools.returnvalue(owner.getApplicationContext(), " select WalletID from tbl_supplier_Balance_mst where   sb_seq=" + recordId);
                if (owner.posTools.execSQL(owner.getApplicationContext(), "delete  from  tbl_supplier_Balance_mst  where sb_seq=" + recordId)) {
                    if (MPOSStatic.safev2) {
                        String notes = "إلغاء حركه رصيد افتتاحي " + (" للمورد: " + owner.posTools.returnvalue(owner, "select suppliername from tbl_supplier_mst where supplierid=" + supplierId));
                        // Uses delsnad.insertSafeEntry for the safe entry instead of building
                        // the insert inline.
                        delsnad.insertSafeEntry(owner, amount, notes, paidType, walletId);
                    }
                    // This log call sits outside the safev2 check, so it runs on every successful
                    // supplier delete, with an empty note.
                    owner.posTools.execSQLsyslog(owner, 5, "إلغاء حركه رصيد افتتاحي للمورد", recordId, "", SysCalender.curdate(), MPOSStatic.username, "");
                    Toast.makeText(owner.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                    owner.invoiceInput.setText("");
                }
                break;
            }
            // Same as mode 0, except that the safe entry goes through insertSafeEntry and no log
            // record is written.
            default: {
                String customerId = owner.posTools.returnvalue(owner, "select customerid from tbl_customers_Balance_mst where cb_seq=" + recordId);
                String paidType = owner.posTools.returnvalue(owner.getApplicationContext(), " select paidtype from tbl_customers_Balance_mst where   cb_seq=" + recordId);
                String walletId = owner.posTools.returnvalue(owner.getApplicationContext(), " select WalletID from tbl_customers_Balance_mst where   cb_seq=" + recordId);
                if (owner.posTools.execSQL(owner.getApplicationContext(), "delete  from  tbl_customers_Balance_mst  where cb_seq=" + recordId)) {
                    if (MPOSStatic.safev2) {
                        String notes = "إلغاء حركه رصيد افتتاحي " + (" للعميل: " + owner.posTools.returnvalue(owner, "select customername from tbl_customers_mst where customerid=" + customerId));
                        delsnad.insertSafeEntry(owner, amount, notes, paidType, walletId);
                    }
                    Toast.makeText(owner.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                    owner.invoiceInput.setText("");
                }
                break;
            }
        }
    }
}
