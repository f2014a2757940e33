/*
 * Cancels sales invoices and customer receipt vouchers and reverses their effects. delsale puts
 * item quantities back into stock, copies the invoice lines into tbl_invoicedelete_mst, and
 * deletes the invoice, its extra rows and any customer debit, credit and balance rows. delsnad
 * takes a receipt's amounts back off the customer's debit rows, or removes its balance row, and
 * then deletes the receipt. Both methods write a syslog entry and, when MPOSStatic.safev1 is set,
 * record the reversed amount in the safe through addSafeEntry. Every query runs through the shared
 * db helper with ids concatenated unquoted into the SQL.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class delinvfcom {
    /**
     * Set by delsnad from the receipt's credit rows, or from its rectype '0' balance row, then
     * handed to addSafeEntry; delsale uses its own locals instead.
     */
    public String paidType;
    public String walletId;
    /**
     * Every delsnad call that gets past the lookup sets this: false when credit rows were found,
     * true when only a balance row was found.
     */
    public boolean fromBalance = false;
    /**
     * Shared by every method here for queries, inserts, deletes and log writes.
     */
    public final mpostools db = new mpostools();

    /**
     * Inserts one tbl_safe_mst row with debt 0 and credit equal to amount, dated today under the
     * current shift with status 'A'. Quotes in notes are doubled so it stays one SQL literal;
     * walletId and invoiceNo are inserted unquoted, so they must be valid SQL values such as
     * numbers. Java formats the double itself, so 150 becomes 150.0.
     */
    public final void addSafeEntry(Context context, double amount, String notes, String invoiceNo, String paidType, String walletId) {
        String sql = "INSERT INTO tbl_safe_mst (" +
                "                             debt_amount," +
                "                             credit_amount," +
                "                             safe_date," +
                "                             notes," +
                "                             safe_status," +
                "                             paidtype," +
                "                             WalletID," +
                "                             ShiftNo," +
                "                             invoice_no" +
                "                         )" +
                "                         VALUES (" +
                "                             0," +
                "                             " + amount + "," +
                "\t\t\t\t\t\t\t  '" + SysCalender.curdate() + "'," +
                "                             '" + notes.replace("'", "''") + "'," +
                "                             'A'," +
                "                             '" + paidType + "'," +
                "                             " + walletId + "," +
                "                             " + MPOSStatic.shiftid + "," +
                "                             " + invoiceNo +
                "                         )";
        db.execSQL(context, sql);
    }

    /**
     * invv is the invoice number and is inserted unquoted into every statement. Nothing is changed
     * unless the invoice has rows with status 'I' or 'U'.
     */
    public void delsale(Context context, String invv) {
        String disql = "Select  *  from  tbl_customers_debit_mst where invoice_no=" + invv;
        String invselr = "select cast( invoice_no as int) from tbl_invoice_mst where (invoice_status = 'I' or invoice_status = 'U') and invoice_no=" + invv;
        String tst = db.returnvalue(context, invselr);
        try {
            // substring throws on an empty or null result, so both become "" and the method exits
            // at the next check.
            tst.substring(0, 1);
        } catch (Exception e) {
            tst = "";
        }
        if (tst.length() < 1) return;
        // Whether a customer debit row exists is read here because that row is deleted further
        // down.
        boolean isexesst = db.isexesst(context, disql);

        String invostatus = db.returnvalue(context, "SELECT     invoice_status   FROM tbl_invoiceExtra_mst    where   invoice_no=" + invv);
        // Total already paid, 0 when there are no extra rows.
        String paid1 = db.returnvalue(context, "SELECT     COALESCE(sum(paid_amount),0)   FROM tbl_invoiceExtra_mst    where   invoice_no=" + invv);
        // invoice_type serves as the payment type for the branches below and is stored with any
        // safe entry.
        String paidtype = db.returnvalue(context, "select invoice_type from tbl_invoice_mst where invoice_no=" + invv);
        String walletid = db.returnvalue(context, "select WalletID from tbl_invoice_mst where invoice_no=" + invv);
        String safeplus;
        // For types 0, 4 and 5 the refund starts as the line total minus discounts plus tax. Lines
        // of 10×3 and 5×2 with discount 4 and tax 6 give (40−4)+6 = 42.0.
        if (paidtype.equals("0") || paidtype.equals("4") || paidtype.equals("5")) {
            String totl = db.returnvalue(context, "select (sum(product_price*product_quantity)-COALESCE(sum(discount),0))  from tbl_invoice_mst where invoice_no=" + invv);
            String taxe = db.returnvalue(context, "select  COALESCE(sum(tax),0) from tbl_invoice_mst where invoice_no=" + invv);
            // A tax value that does not parse as a number counts as 0.
            try {
                Double.valueOf(taxe);
            } catch (Exception e) {
                taxe = "0";
            }
            safeplus = (Double.valueOf(totl) + Double.valueOf(taxe)) + "";
            // For status 'C', the amount paid beyond the invoice total is written as a customer
            // debt, but only when positive. The refund then becomes the full paid amount. Paid 50
            // on a 42 invoice gives a debt of 8.0 and a refund of "50".
            if (invostatus.equals("C")) {
                final String cust = db.returnvalue(context, "select COALESCE((customerid ),'') from tbl_invoice_mst where invoice_no=" + invv);
                final double bal = Double.valueOf(paid1) - Double.valueOf(safeplus);
                final String sql = "INSERT INTO tbl_customers_Balance_mst (" +
                        "                             customerid," +
                        "                             open_amount," +
                        "                             debt_amount," +
                        "                             credit_amount," +
                        "                             cb_date," +
                        "                             notes" +
                        "                         )" +
                        "                         VALUES (" +
                        "                             " + cust + "," +
                        "                             0," +
                        "                             " + bal + "," +
                        "                             0," +
                        "                             '" + SysCalender.curdate() + "'," +
                        "                             'إلغاء  سداد فاتورة مبيعات رقم " + invv + "'" +
                        "                         )";
                if (bal > 0) db.execSQL(context, sql);
                safeplus = paid1;
            }
        } else {
            // Other payment types refund nothing unless a later branch sets the amount.
            safeplus = "0";
        }

        // Type 1 takes the refund from the credit_amount on the invoice's debit row, replacing the
        // value set above.
        if (paidtype.equals("1")) {
            safeplus = db.returnvalue(context, "select COALESCE(credit_amount,0) from tbl_customers_debit_mst where invoice_no=" + invv);
        }

        // Stock must be restored before the invoice rows are deleted, since the quantities are
        // read from those rows.
        returnvalue(context, "select products_id,product_quantity from  tbl_invoice_mst where invoice_no=" + invv);
        // Copies every line of the invoice, field for field, into the deletion table before the
        // rows are removed.
        String del2 = "INSERT INTO tbl_invoicedelete_mst" +
                "(" +
                " invoice_no, " +
                "      customerid, " +
                "      products_id, " +
                "      product_price, " +
                "      product_quantity, " +
                "      invoice_date, " +
                "      invoice_time, " +
                "      invoice_type, " +
                "      paid_amount, " +
                "      remaining_amount, " +
                "      invoice_status, " +
                "      price_cost, " +
                "      discount, " +
                "      tax, " +
                "      pnote, " +
                "      expire_date)" +
                " select  invoice_no, " +
                "      customerid, " +
                "      products_id, " +
                "      product_price, " +
                "      product_quantity, " +
                "      invoice_date, " +
                "      invoice_time, " +
                "      invoice_type, " +
                "      paid_amount, " +
                "      remaining_amount, " +
                "      invoice_status, " +
                "      price_cost, " +
                "      discount, " +
                "      tax, " +
                "      pnote, " +
                "      expire_date from tbl_invoice_mst where tbl_invoice_mst.invoice_no=" + invv;
        db.execSQL(context, del2);
        String delsql2;

        // The customer id is read now because the invoice rows holding it are deleted next.
        String disql2 = "select COALESCE((customerid ),'') from tbl_invoice_mst where invoice_no=" + invv;
        String custid = db.returnvalue(context, disql2);

        delsql2 = "delete  from  tbl_invoice_mst where invoice_no=" + invv;
        // The remaining deletes, the log and the safe entry run only when deleting the invoice
        // rows succeeds.
        if (db.execSQL(context, delsql2)) {
            delsql2 = "delete  from  tbl_invoiceExtra_mst where invoice_no=" + invv;
            db.execSQL(context, delsql2);

            // Logged as event type 4 with the current user and date.
            db.execSQLsyslog(context, 4, "إلغاء فاتورة بيع", invv, "", SysCalender.curdate(), MPOSStatic.username, "");
            // When a debit row existed, the refund becomes the sum of payments credited to this
            // invoice for this customer, with 0 if that does not parse. The invoice's debit,
            // credit and balance rows are then all removed.
            if (isexesst) {
                String paymf = db.returnvalue(context, "select COALESCE(sum(credit_amount),0) from tbl_customers_credit_mst where invoice_no= " + invv + " and customerid=" + custid);
                try {
                    Double.valueOf(paymf);
                } catch (Exception e) {
                    paymf = "0";
                }
                safeplus = paymf;
                delsql2 = "delete  from  tbl_customers_debit_mst where invoice_no=" + invv;
                db.execSQL(context, delsql2);

                delsql2 = "delete  from  tbl_customers_credit_mst where invoice_no=" + invv;
                db.execSQL(context, delsql2);

                delsql2 = "DELETE FROM tbl_customers_Balance_mst WHERE invoice_no =" + invv;
                db.execSQL(context, delsql2);

                // For status 'C', the balance rows were just deleted, so the full paid amount is
                // written back as debt when positive and becomes the refund.
                if (invostatus.equals("C")) {
                    final String cust = custid;
                    final String bal = paid1;
                    final String sql = "INSERT INTO tbl_customers_Balance_mst (" +
                            "                             customerid," +
                            "                             open_amount," +
                            "                             debt_amount," +
                            "                             credit_amount," +
                            "                             cb_date," +
                            "                             notes" +
                            "                         )" +
                            "                         VALUES (" +
                            "                             " + cust + "," +
                            "                             0," +
                            "                             " + Double.valueOf(bal) + "," +
                            "                             0," +
                            "                             '" + SysCalender.curdate() + "'," +
                            "                             'إلغاء  سداد فاتورة مبيعات رقم " + invv + "'" +
                            "                         )";
                    if (Double.valueOf(bal) > 0) db.execSQL(context, sql);
                    safeplus = bal;
                }

            }
            // A safe entry is written only when the safe feature is on and the final refund is
            // positive.
            if (MPOSStatic.safev1) {
                if (Double.valueOf(safeplus) > 0) addSafeEntry(context, Double.valueOf(safeplus), "إلغاء فاتورة مبيعات رقم " + invv, invv, paidtype, walletid);
            }
        }
    }

    /**
     * rec is the receipt number, inserted unquoted. Credit rows for it take priority; the rectype
     * '0' balance table is consulted only when their summary text is empty.
     */
    public void delsnad(Context context, String rec) {
        Cursor cursor = null;
        String invoiceno = "";
        String totalinvoiceno = "";
        String customerid = "";
        String tst = "";
        double oldpaidamount = 0;
        // Builds a single summary text from the summed amount and the notes. With no credit rows
        // the result is empty, which selects the balance lookup below.
        String rest = "select ' المبلغ: '|| (sum(credit_amount)) ||'    البيان: '|| coalesce(receiptnotes,'') from tbl_customers_credit_mst where receiptno=" + rec + " group by receiptno ";
        tst = db.returnvalue(context, rest);
        paidType = db.returnvalue(context, " select paidtype from tbl_customers_credit_mst where   receiptno=" + rec);
        walletId = db.returnvalue(context, " select WalletID from tbl_customers_credit_mst where   receiptno=" + rec);

        try {
            if (tst.length() > 1) {
                fromBalance = false;
            } else {
                // Receipt not found in credits; look it up in the balance table
                tst = db.returnvalue(context, "select ' المبلغ: '|| ( (credit_amount)) ||'    البيان: '|| coalesce(notes,'') from tbl_customers_Balance_mst where rectype='0' and  receiptno=" + rec + "   ");
                paidType = db.returnvalue(context, " select paidtype from tbl_customers_Balance_mst where   rectype='0' and  receiptno=" + rec + "   ");
                walletId = db.returnvalue(context, " select WalletID from tbl_customers_Balance_mst where   rectype='0' and  receiptno=" + rec + "   ");
                if (tst.length() > 1) {
                    fromBalance = true;
                }
            }
        } catch (Exception e) {
            tst = "";
        }
        // Exits when the receipt is in neither table or the lookup threw.
        if (tst.length() < 1) return;
        // Amount, customer and name are read before the balance row is deleted. When that delete
        // fails, control falls through to the credit path below.
        if (fromBalance) {
            final String sqldel = "delete  from  tbl_customers_Balance_mst where rectype='0' and  receiptno=" + rec;
            final String amount = db.returnvalue(context, "select credit_amount from tbl_customers_Balance_mst where rectype='0' and  receiptno=" + rec);
            final String custid = db.returnvalue(context, "select customerid from tbl_customers_Balance_mst where rectype='0' and  receiptno=" + rec);
            final String customername = db.returnvalue(context, "select customername from tbl_customers_mst where customerid=" + custid);

            if (db.execSQL(context, sqldel)) {

                String note = " للعميل: " + customername;
                // The safe gets the receipt amount back, and the log entry uses type 5 with the
                // customer name as its note; the method ends here without touching credit rows.
                if (MPOSStatic.safev1)
                    addSafeEntry(context, Double.parseDouble(amount), " إلغاء سند قبض رقم: " + rec + note, rec, paidType, walletId);
                db.execSQLsyslog(context, 5, "إلغاء سند قبض", rec, "", SysCalender.curdate(), MPOSStatic.username, note);
                return;
            }
        }
        try {
            // Credit path: each row gives the invoice, the amount credited to it, and the
            // customer.
            cursor = db.returndata1(context, "SELECT cast( invoice_no as int),credit_amount,customerid   FROM tbl_customers_credit_mst where receiptno=" + rec);
            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    // Each credit amount is added back to the invoice amount on the matching debit
                    // row and taken off its credit_amount, and the amounts are summed. Rows of 20
                    // and 30 give oldpaidamount 50.
                    do {
                        String value1 = cursor.getString(0);
                        customerid = cursor.getString(2);
                        invoiceno = value1;
                        totalinvoiceno += invoiceno + ",";
                        double ffmm = Double.valueOf(cursor.getString(1));
                        oldpaidamount += ffmm;
                        String sql = "UPDATE tbl_customers_debit_mst set invoice_amount = invoice_amount+" + ffmm + ",credit_amount=credit_amount-" + ffmm + " WHERE customerid=" + customerid + " and invoice_no = " + invoiceno;
                        db.execSQL(context, sql);
                    } while (cursor.moveToNext());
                } else {
                    // Reached when the cursor reports rows but cannot move to the first one.
                    customerid = "x";
                }
                String sql = "delete  from  tbl_customers_credit_mst where  receiptno=" + rec;
                // The credit type must be read before the rows are deleted. Type 'S' suppresses
                // the safe entry, and a failed lookup leaves it false.
                boolean isdebt = false;
                try {
                    if (db.returnvalue(context, "select credittype from tbl_customers_credit_mst where receiptno=" + rec).equals("S")) isdebt = true;
                } catch (Exception e) {
                }


                if (db.execSQL(context, sql)) {
                    // customerid is reused here to hold the customer's name for the note.
                    customerid = db.returnvalue(context, "select customername from tbl_customers_mst where customerid=" + customerid);
                    String note = " للعميل: " + customerid;
                    if (!isdebt && MPOSStatic.safev1)
                        addSafeEntry(context, oldpaidamount, " إلغاء سند قبض رقم: " + rec + note, rec, paidType, walletId);
                    db.execSQLsyslog(context, 5, "إلغاء سند قبض", rec, "", SysCalender.curdate(), MPOSStatic.username, note);
                }

            }
            // The cursor and database are closed only on this path; the balance-path return skips
            // it.
            cursor.close();
            db.closedb();
        } catch (SQLException e) {
        }
    }

    // Adds the quantities of the selected products back to stock
    public void returnvalue(Context context, String sq) {
        Cursor cursor = null;

        try {
            // The query must return the product id in column 0 and the quantity in column 1. Each
            // row adds that quantity back to the product's stock in tbl_products_trn.
            cursor = db.returndata1(context, sq);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // A failing row is printed and skipped so the remaining products are still
                        // restored.
                        try {
                            String value1 = cursor.getString(0);

                            String sql = "UPDATE tbl_products_trn   SET product_quantity = product_quantity+" + cursor.getString(1) + "   WHERE products_id = '" + value1 + "'";

                            db.execSQL(context, sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
            }
            // Runs only when the query did not throw; an SQLException skips the close.
            cursor.close();

        } catch (SQLException e) {
        }


    }
}
