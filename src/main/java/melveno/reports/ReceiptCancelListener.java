/*
 * Cancels a receipt or payment voucher for one supplier or customer once the user confirms a
 * dialog, then checks that party's balances. onClick reads the voucher's rows inside one SQLite
 * transaction. It reverses any invoice payments those rows carried, writes offsetting cash-safe
 * entries, deletes the allocation rows and writes a log entry. Any SQLException rolls all of this
 * back. Only after a commit does it update the UI state and compare the statement balance with the
 * receivables balance, warning when they differ by one unit or more.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.math.BigDecimal;

import melveno.reports.CurrencyFormatter.DbUtil;

public final class ReceiptCancelListener implements DialogInterface.OnClickListener {

    public final delsnad activity;
    public final String receiptNo;
    /**
     * Chooses the table family: true works on the tbl_supplier_* tables keyed by supplierid, false
     * on the tbl_customers_* tables keyed by customerid.
     */
    public final boolean supplier;
    /**
     * True for a receipt voucher (rectype "0"), false for a payment voucher (rectype "1"). It also
     * picks the dialog title, the direction of the safe entry and the log code.
     */
    public final boolean receipt;
    /**
     * What the user confirmed: label is the party id that each row is matched against, and amount
     * is the total those rows must still add up to.
     */
    public final DisplayNameHolder receiptData;
    /**
     * When false, no tbl_safe_mst rows are written, even for rows whose safe flag is set.
     */
    public final boolean withSafe;

    public ReceiptCancelListener(delsnad activity, String receiptNo, boolean supplier,
                                 boolean receipt, DisplayNameHolder receiptData, boolean withSafe) {
        this.activity = activity;
        this.receiptNo = receiptNo;
        this.supplier = supplier;
        this.receipt = receipt;
        this.receiptData = receiptData;
        this.withSafe = withSafe;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final delsnad main = this.activity;
        final String receipt = this.receiptNo;
        final String custbal = receiptData.label;
        final double receiptAmount = receiptData.amount;
        final boolean from = supplier;
        final String tabname = from ? "tbl_supplier" : "tbl_customers";
        final String colname2 = from?"supplierid":"customerid";
        final boolean receiptcheck = this.receipt;
        final String title = receiptcheck ? "إلغاء سند قبض" : "إلغاء سند صرف";
        final String now = SysCalender.curdate();
        // Used as rectype in the Balance delete, so a receipt and a payment that share a number
        // are deleted separately.
        final String type = receiptcheck ? "0" : "1";

        // Bound in order to the receiptno, rectype and party-id placeholders of the Balance
        // delete.
        String[] params = {receipt, type, custbal};
        DatabaseHelper databaseHelper = new DatabaseHelper(main);
        boolean completed = false;
        try {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            // Everything up to setTransactionSuccessful commits together. If any step throws,
            // endTransaction in the finally block rolls it all back, including invoice reversals
            // and safe rows already written in the loop.
            database.beginTransaction();
            try {
                int matchedRows = 0;
                double allocatedAmount = 0.0;
                // Columns are read by position: 0 is compared with the party id, 1 is the amount,
                // 2 and 3 identify an invoice, 4 and 5 feed the safe row, and 6 and 8 are flags
                // tested below.
                try (Cursor contacts = delsnad.queryReceiptRows(database, receipt, from, receiptcheck)) {
                    while (contacts.moveToNext()) {
                        // Rows for other parties under the same voucher number are skipped and
                        // count toward neither matchedRows nor the total.
                        if (!custbal.equals(contacts.getString(0))) {
                            continue;
                        }
                        matchedRows++;
                        double amount = contacts.getDouble(1);
                        allocatedAmount += amount;
                        // A nonzero row flagged 1 in column 8 paid part of an invoice, and that
                        // payment is undone in the party's debit table. A null or zero invoice
                        // number aborts the whole cancellation.
                        if (contacts.getInt(8) == 1 && amount != 0) {
                            if (contacts.isNull(3) || contacts.getDouble(3) == 0) {
                                throw new SQLException("Receipt allocation has no invoice number");
                            }
                            String invoiceType = contacts.isNull(2) ? null : contacts.getString(2);
                            String invoiceNo = contacts.getString(3);
                            delsnad.reversePaymentOnInvoice(database, tabname + "_debit_mst", colname2,
                                    custbal, invoiceType, invoiceNo, amount);
                        }
                        if (withSafe && contacts.getInt(6) == 1 && amount != 0) {
                            // The safe entry runs opposite to the original movement. A cancelled
                            // receipt of 50 gets debt_amount 0 and credit_amount 50; a cancelled
                            // payment of 50 gets debt_amount 50 and credit_amount 0.
                            Double chobond = (!receiptcheck)?amount:0;
                            Double sjbond = !receiptcheck?0:amount;
                            String walleid = contacts.getString(4);

                            int cpaidtype=contacts.getInt(5);
                            // The note is the title plus the voucher number, and the row is tied
                            // to the current MPOSStatic.shiftid.
                            database.execSQL(
                                    "INSERT INTO tbl_safe_mst" +
                                            " (debt_amount, credit_amount, safe_date, notes, safe_status, paidtype, WalletID, ShiftNo)" +
                                            " VALUES (?, ?, ?, ?, 'A', ?, ?, ?)",
                                    new Object[]{
                                            chobond, sjbond, now, (title +" رقم "+ receipt), walleid,cpaidtype,MPOSStatic.shiftid});
                        }
                    }
                }
                // The receipt rows must still match what the user confirmed
                if (matchedRows == 0 || Math.abs(allocatedAmount - receiptAmount) > 0.000001) {
                    // For a confirmed amount of 100, rows of 60 and 40 pass. If only the 60 row
                    // remains, or no row matches, this throws and the transaction rolls back.
                    throw new SQLException("Receipt changed after confirmation");
                }
                // delete returns the number of rows removed, and that count is checked against
                // matchedRows below.
                int deletedAllocations = database.delete(tabname + "_Balance_mst",
                        "receiptno = ? AND rectype = ? AND " + colname2 + " = ?", params);
                // Supplier payments and customer receipts (supplier differs from receipt) also
                // have rows in the credit table, so those rows are deleted and counted too.
                if (from != receiptcheck) {
                    deletedAllocations += database.delete(
                            tabname + "_credit_mst",
                            "receiptno = ? AND " + colname2 + " = ?",
                            new String[]{receipt, custbal});
                }
                // Each matched row must account for exactly one deleted row across the two tables,
                // and the log entry must be written. Code 5 is logged for supplier vouchers and
                // customer receipts, and 53 for customer payments.
                if (deletedAllocations != matchedRows || !main.posTools.execSQLsyslog2(
                        database,
                        from || receiptcheck ? 5 : 53,
                        title,
                        receipt,
                        "",
                        now,
                        MPOSStatic.username,
                        ""
                )) {
                    throw new SQLException("Receipt cancellation could not be recorded");
                }
                database.setTransactionSuccessful();
                completed = true;
            } finally {
                // Rolls back unless the success flag was set. It runs before a thrown SQLException
                // reaches the outer catch.
                database.endTransaction();
            }
        } catch (SQLException e) {
            // Only android.database.SQLException is caught here. Any other exception propagates
            // after the helper is closed in the finally block.
            completed = false;
            Log.e("DeleteReceipt", "Receipt cancellation failed", e);
        } finally {
            databaseHelper.close();
        }
        if(completed) {
            // Set only after a commit, together with the toast and clearing invoiceInput.
            MPOSStatic.sysdataupdate = true;
            Toast.makeText(main, "تم الإلغاء", Toast.LENGTH_SHORT).show();
            main.invoiceInput.setText("");
            final mpostools tools = main.posTools;
            // Compare the statement balance with the receivables balance and warn when they differ
            if (from) {
                if (custbal.length() > 0) {
                    // Supplier statement balance: credit purchases (invoice_type '1') including
                    // tax, plus Balance credits not marked 'sd', minus credit-table credits,
                    // Balance debits not marked 'sd' and credit returns.
                    String statemenet = "select   " +
                            "COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0)  " +
                            "from tbl_purchases_mst  " +
                            "where tbl_purchases_mst.supplierid=" + custbal + "     and invoice_type='1' ";
                    // With Switchtaxin set, tax is left out of both the purchase total and the
                    // return total.
                    if(MPOSStatic.Switchtaxin) {
                        statemenet = "select   " +
                                "COALESCE((sum(product_price * product_quantity))-COALESCE(sum(discount),0),0)  " +
                                "from tbl_purchases_mst  " +
                                "where tbl_purchases_mst.supplierid=" + custbal + "     and invoice_type='1' ";
                    }
                    double invoice_amount = tools.returnnumber2(
                            main.getApplicationContext(),statemenet);
                    double invoice_amount2 = tools.returnnumber2(
                            main.getApplicationContext(),
                            "select  " +
                                    "COALESCE(sum(credit_amount),0) " +
                                    "from tbl_supplier_Balance_mst   " +
                                    "where (sb_status<>'sd' or sb_status is null ) and supplierid=" + custbal + "      ");
                    invoice_amount += invoice_amount2;

                    double invoice_amount3 = tools.returnnumber2(
                            main.getApplicationContext(),
                            "select COALESCE(sum(credit_amount),0) " +
                                    "from tbl_supplier_credit_mst   " +
                                    "where supplierid=" + custbal );

                    double invoice_amount4 = tools.returnnumber2(
                            main.getApplicationContext(),
                            "select  " +
                                    "COALESCE(sum(debt_amount),0) " +
                                    "from tbl_supplier_Balance_mst   " +
                                    "where (sb_status<>'sd' or sb_status is null ) and supplierid=" + custbal + "      ");

                    statemenet = "select  " +
                            "COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) " +
                            "from tbl_returninvoicep_mst  " +
                            "where tbl_returninvoicep_mst.supplierid=" + custbal + "    and invoice_type='1'   ";
                    if(MPOSStatic.Switchtaxin) {
                        statemenet = "select  " +
                                "COALESCE((sum(product_price * product_quantity))-COALESCE(sum(discount),0),0) " +
                                "from tbl_returninvoicep_mst  " +
                                "where tbl_returninvoicep_mst.supplierid=" + custbal + "    and invoice_type='1'   ";
                    }
                    double returnOrder = tools.returnnumber2(
                            main.getApplicationContext(),statemenet).doubleValue();

                    // For example, purchases 500, Balance credits 20, credit-table credits 100,
                    // Balance debits 50 and returns 30 give a statement balance of 500 + 20 − (100
                    // + 50 + 30) = 340.
                    invoice_amount = BigDecimal.valueOf(invoice_amount - (invoice_amount3 + invoice_amount4 + returnOrder)).doubleValue();
                    double bal = DbUtil.round(MPOSStatic.curnumber, BigDecimal.valueOf(invoice_amount), 4);

                    // Receivables side: Balance credits minus debits over all rows, including
                    // those marked 'sd', floored at zero, then plus every invoice_amount in the
                    // debit table.
                    double total = tools.returnnumber(main.getApplicationContext(),"select       (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  from tbl_supplier_Balance_mst where   supplierid=" + custbal + "")
                    ;
                    if(total < 0.0) total = 0.0;
                    total += tools.returnnumber(
                            main.getApplicationContext(),
                            "SELECT  COALESCE(sum(invoice_amount),0) " +
                                    " as b1 from tbl_supplier_debit_mst" + " where supplierid=" + custbal + "")
                            .doubleValue();
                    double mysum3 = DbUtil.round(MPOSStatic.curnumber, BigDecimal.valueOf(total) , 4);
                    // Compared only when both values are non-negative. A gap of 1 or more warns:
                    // 120.5 against 119.0 shows the alert, while 120.5 against 120.0 does not.
                    if(bal >=0 & mysum3>=0) {
                        if(BigDecimal.valueOf(bal).subtract(BigDecimal.valueOf(mysum3)).abs().compareTo(BigDecimal.ONE) >= 0) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(main);
                            builder1.setMessage("\n " + "الرصيد في الكشف" + " = " + bal + "\n " + "الرصيد في الذمم" + " = " + mysum3);
                            builder1.setNeutralButton("OK", null);
                            builder1.create().show();
                            return;
                        }
                    }
                }
            } else {
                if (custbal.length() > 0) {
                    // Mirrors the supplier check with debit and credit swapped. There is no
                    // Switchtaxin variant here, so sales and returns always include tax.
                    String statemenet = "select   " +
                            "COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0)  " +
                            "from tbl_invoice_mst  " +
                            "where tbl_invoice_mst.customerid=" + custbal + "     and invoice_type='1' ";
                    double invoice_amount = tools.returnnumber2(
                            main.getApplicationContext(),statemenet);
                    double invoice_amount2 = tools.returnnumber2(
                            main.getApplicationContext(),
                            "select  " +
                                    "COALESCE(sum(debt_amount),0) " +
                                    "from tbl_customers_Balance_mst   " +
                                    "where (cb_status<>'sd' or cb_status is null ) and customerid=" + custbal + "      ");
                    invoice_amount += invoice_amount2;

                    double invoice_amount3 = tools.returnnumber2(
                            main.getApplicationContext(),
                            "select COALESCE(sum(credit_amount),0) " +
                                    "from tbl_customers_credit_mst   " +
                                    "where customerid=" + custbal );

                    double invoice_amount4 = tools.returnnumber2(
                            main.getApplicationContext(),
                            "select  " +
                                    "COALESCE(sum(credit_amount),0) " +
                                    "from tbl_customers_Balance_mst   " +
                                    "where (cb_status<>'sd' or cb_status is null ) and customerid=" + custbal + "      ");

                    statemenet = "select  " +
                            "COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) " +
                            "from tbl_returninvoice_mst  " +
                            "where tbl_returninvoice_mst.customerid=" + custbal + "    and invoice_type='1'   ";
                    double returnOrder = tools.returnnumber2(
                            main.getApplicationContext(),statemenet).doubleValue();

                    invoice_amount = BigDecimal.valueOf(invoice_amount - (invoice_amount3 + invoice_amount4 + returnOrder)).doubleValue();
                    double bal = DbUtil.round(MPOSStatic.curnumber, BigDecimal.valueOf(invoice_amount), 4);

                    // Customer receivables: Balance debits minus credits over all rows, floored at
                    // zero, plus the debit table's invoice amounts.
                    double total = tools.returnnumber(main.getApplicationContext(),"select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + custbal + "")
                    ;
                    if(total < 0.0) total = 0.0;
                    total += tools.returnnumber(
                            main.getApplicationContext(),
                            "SELECT  COALESCE(sum(invoice_amount),0) " +
                                    " as b1 from tbl_customers_debit_mst" + " where customerid=" + custbal + "")
                            .doubleValue();
                    double mysum3 = DbUtil.round(MPOSStatic.curnumber, BigDecimal.valueOf(total), 4);
                    if(bal >=0 & mysum3>=0) {
                        if(BigDecimal.valueOf(bal).subtract(BigDecimal.valueOf(mysum3)).abs().compareTo(BigDecimal.ONE) >= 0) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(main);
                            builder1.setMessage("\n " + "الرصيد في الكشف" + " = " + bal + "\n " + "الرصيد في الذمم" + " = " + mysum3);
                            builder1.setNeutralButton("OK", null);
                            builder1.create().show();
                            return;
                        }
                    }
                }
            }

        } else {
            // Reached whenever the transaction was rolled back, so nothing from the cancellation
            // was kept.
            new AlertDialog.Builder(main)
                    .setMessage("تعذر إلغاء السند. راجع الفواتير المرتبطة به أو تحقق من رقم السند.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

}
