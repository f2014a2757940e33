/*
 * Cancels a sale or purchase invoice inside a single database transaction. It reads the invoice's
 * party, payment type, wallet and total, removes the party ledger rows for the invoice and may
 * re-post a leftover split balance. It then archives the rows, reverses stock, deletes the
 * invoice, adds a safe entry and writes a log record. Every step must succeed: any SQLException
 * rolls the whole transaction back, and the user sees a failure message instead of the success
 * toast.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

public final class InvoiceCancelClickListener implements DialogInterface.OnClickListener {
    public final deleteInvo activity;
    public final String invoiceNumber;
    public final boolean purchase;

    public InvoiceCancelClickListener(deleteInvo activity, String invoiceNumber, boolean purchase) {
        this.activity = activity;
        this.invoiceNumber = invoiceNumber;
        this.purchase = purchase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        deleteInvo act = this.activity;
        final boolean purchase = this.purchase;
        // The table and column names chosen by the purchase flag are joined into the SQL text,
        // while the invoice number and IDs are always passed as bound arguments.
        final String head = purchase ? "tbl_purchases_mst" : "tbl_invoice_mst";
        final String body = purchase ? "tbl_purchasesExtra_mst" : "tbl_invoiceExtra_mst";
        final String column = purchase ? "supplierid" : "customerid";
        final String archive = purchase ? "tbl_purchasesdelete_mst" : "tbl_invoicedelete_mst";
        final String partyTable = purchase
                ? "tbl_supplier" : "tbl_customers";
        final String summary = purchase
                ? "tbl_supplier_Balance_mst" : "tbl_customers_Balance_mst";
        final String statusColumn = purchase ? "sb_status" : "cb_status";
        final String dateColumn = purchase ? "sb_date" : "cb_date";
        final String note = purchase
                ? "إلغاء فاتورة مشتريات" : "إلغاء فاتورة مبيعات";
        final String today = SysCalender.curdate();
        final String[] args = new String[]{ this.invoiceNumber };

        // A new helper is opened for each click and closed in the outer finally on both success
        // and failure.
        DatabaseHelper helper = new DatabaseHelper(act);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                String partyId;
                String paymentType;
                int walletId;
                double moneyAmount;
                Cursor source = db.rawQuery("SELECT " + column
                        + ", invoice_type, COALESCE(WalletID, 1), SUM(COALESCE(product_price, 0) * COALESCE(product_quantity, 0)"
                        + " + COALESCE(tax, 0) - COALESCE(discount, 0)), MAX(CASE WHEN invoice_status IN ('I','U') THEN 1 ELSE 0 END) FROM " + head
                        + " WHERE invoice_no = ? GROUP BY " + column + ", invoice_type", args);
                try {
                    if (!source.moveToFirst() || source.getInt(4) == 0)
                        throw new android.database.SQLException("Invoice no longer available for cancellation");
                    partyId = source.getString(0);
                    paymentType = source.getString(1);
                    walletId = source.getInt(2);
                    moneyAmount = source.getDouble(3);
                    // A second group means the rows disagree on party or invoice_type; refusing it
                    // keeps the one partyId and paymentType used below unambiguous.
                    if (source.moveToNext())
                        throw new android.database.SQLException("Invoice number refers to more than one party or payment type");
                } finally { source.close(); }

                double paidAmount = 0;
                double remainingAmount = 0;
                boolean split = false;
                // Split is set when any body row has status C. An aggregate with no matching rows
                // still returns one row of zeros.
                Cursor payments = db.rawQuery("SELECT MAX(CASE WHEN invoice_status = 'C' THEN 1 ELSE 0 END), COALESCE(SUM(paid_amount), 0), COALESCE(SUM(remaining_amount), 0) FROM " + body
                        + " WHERE invoice_no = ?", args);
                try {
                    if (payments.moveToFirst()) {
                        split = payments.getInt(0) != 0;
                        paidAmount = payments.getDouble(1);
                        remainingAmount = payments.getDouble(2);
                    }
                } finally { payments.close(); }

                // Only paymentType "1" counts as cash. For purchases, moneyColumn is debt_amount;
                // for sales, it is credit_amount.
                boolean cash = "1".equals(paymentType);
                String moneyColumn = purchase ? "debt_amount" : "credit_amount";
                double splitRemaining = 0;
                // With a null party no ledger rows are touched; a cash invoice then gets a zero
                // amount, so no safe entry is written.
                if (partyId != null) {
                    // Take the cash amount from the party's credit rows, then
                    // remove the party entries tied to this invoice.
                    String paymentFilter = "invoice_no = ? AND " + column + " = ?";
                    String[] paymentArgs = new String[]{ this.invoiceNumber, partyId };
                    // The payment sum is read before the deletes below remove these credit rows.
                    // Rows with credittype 'S' are left out of it.
                    double paymentTotal = deleteInvo.queryDouble(db,
                            "SELECT COALESCE(SUM(credit_amount), 0) FROM " + partyTable + "_credit_mst"
                            + " WHERE " + paymentFilter + " AND COALESCE(credittype, '') <> 'S'",
                            paymentArgs);
                    if (cash) moneyAmount = paymentTotal;
                    if (split) {
                        double splitDelayed = deleteInvo.queryDouble(db,
                                "SELECT COALESCE(SUM(" + moneyColumn + "), 0) FROM " + summary
                                + " WHERE " + paymentFilter + " AND " + statusColumn + " = 'rs'",
                                paymentArgs);
                        // Whatever was already posted as 'rs' comes off, with a floor of zero. For
                        // example, a cash split with paid 100 and 30 delayed leaves 70; a credit
                        // split with remaining 50 and 20 delayed leaves 30.
                        splitRemaining = Math.max(0, (cash ? paidAmount : remainingAmount) - splitDelayed);
                        // For a split, the safe amount becomes the paid amount plus, for cash, the
                        // credit payments; paid 100 and payments 40 give 140.
                        moneyAmount = paidAmount + (cash ? paymentTotal : 0);
                    }
                    db.delete(partyTable + "_debit_mst", paymentFilter, paymentArgs);
                    db.delete(partyTable + "_credit_mst", paymentFilter, paymentArgs);
                    db.delete(summary, paymentFilter, paymentArgs);
                } else if (cash) moneyAmount = 0;

                // splitRemaining is non-zero only when a party exists, so the leftover row always
                // has a partyId. The amount goes in the column opposite moneyColumn.
                if (splitRemaining > 0) {
                    String columnName = purchase ? "credit_amount" : "debt_amount";
                    db.execSQL("INSERT INTO " + summary + " ("
                            + column + ", open_amount, " + moneyColumn + ", " + columnName
                            + ", " + dateColumn + ", notes) VALUES (?, 0, 0, ?, ?, ?)",
                            new Object[]{ partyId, splitRemaining, today,
                                    note + " رقم " + this.invoiceNumber });
                }

                // Copy the invoice rows to the archive table before restoring stock.
                String copyColumns = purchase
                        ? "invoice_no,purchases_invno,supplierid,products_id,product_price,product_quantity,invoice_date,invoice_time,invoice_type,paid_amount,remaining_amount,invoice_status,tax,discount"
                        : "invoice_no,customerid,products_id,product_price,product_quantity,invoice_date,invoice_time,invoice_type,paid_amount,remaining_amount,invoice_status,price_cost,discount,tax,pnote,expire_date";
                // The archive copy must run before the head rows are deleted, because it selects
                // from them.
                db.execSQL("INSERT INTO " + archive + " (" + copyColumns + ") SELECT "
                        + copyColumns + " FROM " + head + " WHERE invoice_no = ?", args);

                // Quantities are summed per product. A sale of 3 units adds 3 back to stock, while
                // a purchase of 3 subtracts 3. Products whose productunit equals the literal in
                // the filter are not changed.
                Cursor products = db.rawQuery("SELECT products_id, SUM(COALESCE(product_quantity, 0)) FROM " + head
                        + " WHERE invoice_no = ? GROUP BY products_id", args);
                try {
                    while (products.moveToNext()) {
                        double quantity = products.getDouble(1);
                        if (purchase) quantity = -quantity;
                        db.execSQL("UPDATE tbl_products_trn SET product_quantity ="
                                + " COALESCE(product_quantity, 0) + ? WHERE products_id = ?"
                                + " AND COALESCE(productunit, '') <> 'خدمة'",
                                new Object[]{ quantity, products.getString(0) });
                    }
                } finally { products.close(); }

                db.delete(body, "invoice_no = ?", args);
                // Deleting no head rows aborts and rolls back the ledger, archive and stock
                // changes made above.
                if (db.delete(head, "invoice_no = ?", args) == 0)
                    throw new android.database.SQLException("Invoice was not cancelled");

                // A safe row is written only when the flag for this kind is set (safev2 for
                // purchases, safev1 for sales), the amount is positive and the type is 1, 0, 4 or
                // 5. Purchases post the amount as debt_amount and sales as credit_amount.
                if ((purchase ? MPOSStatic.safev2 : MPOSStatic.safev1)
                        && (moneyAmount > 0) && (cash
                        || "0".equals(paymentType) || "4".equals(paymentType) || "5".equals(paymentType))) {
                    String referenceColumn = purchase ? "invoicep_no" : "invoice_no";
                    db.execSQL("INSERT INTO tbl_safe_mst (debt_amount, credit_amount,"
                            + " safe_date, notes, safe_status, paidtype, WalletID, ShiftNo,"
                            + " " + referenceColumn + ") VALUES (?, ?, ?, ?, 'A', ?, ?, ?, ?)",
                            new Object[]{ purchase ? moneyAmount : 0, purchase ? 0 : moneyAmount,
                                    today, note + " رقم " + this.invoiceNumber, paymentType,
                                    walletId, MPOSStatic.shiftid, this.invoiceNumber });
                }
                // A false result from the log write also rolls back the whole cancellation.
                if (!act.dbTools.execSQLsyslog2(db, 4, note, this.invoiceNumber, "",
                        today, MPOSStatic.username, ""))
                    throw new android.database.SQLException("Cancellation could not be recorded");
                // Only this line commits; endTransaction in the finally rolls back whenever an
                // exception skipped it.
                db.setTransactionSuccessful();
            } finally { db.endTransaction(); }

            // The flag and the cleared field are set only after a commit, so a failure leaves the
            // entered invoice number in place.
            MPOSStatic.sysdataupdate = true;
            Toast.makeText(act, "تم الإلغاء", Toast.LENGTH_SHORT).show();
            act.invoiceNoField.setText("");
        } catch (android.database.SQLException error) {
            android.util.Log.e("DeleteInvoice", "Invoice cancellation failed", error);
            act.showMessage("تعذر إلغاء الفاتورة. لم تُحفظ أي تغييرات.");
        } finally { helper.close(); }
    }
}
