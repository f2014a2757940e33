/*
 * Cancels customer and supplier vouchers and opening-balance entries from one screen. onCreate
 * wires the radio buttons and the delete button. deleteReceipt loads a voucher's rows through
 * queryReceiptRows, totals them per account and fills in account names. It then confirms the
 * single account directly, or lets the user pick one, and hands the choice to
 * ReceiptCancelListener with the safe-switch state read at that moment. delopencus and delopensup
 * look up one opening-balance entry by sequence number and confirm it through
 * SupplierBalanceClickListener, while reversePaymentOnInvoice and insertSafeEntry are static
 * helpers that take the database or activity explicitly.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class delsnad extends AppCompatActivity {

    public static final int ZERO = 0;

    public final mpostools posTools;
    /**
     * Set in onCreate and used by deleteReceipt and the opening-balance methods to show error tips
     * and take focus; it is null until onCreate runs.
     */
    public EditText invoiceInput;
    /**
     * Read once per deleteReceipt call, and the value captured then is what the confirmation
     * passes on, so toggling it while a dialog is open does not change that dialog.
     */
    public Switch safeSwitch;

    public delsnad() {
        new pdftools();
        posTools = new mpostools();
    }

    /**
     * Confirms cancelling one customer opening-balance entry identified by cb_seq. The message,
     * debit and credit come from three separate queries, each opening and closing its own
     * DatabaseHelper. An unknown sequence yields an empty message and stops with an error tip
     * before any dialog is built.
     */
    public void delopencus(String malanm)
    {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String str ;
        final Context mContext2 = getApplicationContext();

        // The message is built in SQL as the amount (debt plus credit) followed by the notes;
        // queryText returns an empty string when no row matches or the query fails, which the
        // length check below treats as an invalid number.
        String msgo = queryText("select ' المبلغ: '|| (coalesce(debt_amount,0)+coalesce(credit_amount,0)) ||'    البيان: '|| coalesce(notes,'') from tbl_customers_Balance_mst where cb_seq=? group by cb_seq ", malanm);
        // Debit and credit are read separately for the listener; a missing row gives 0 for both.
        final double uamo = queryNumber("select debt_amount from tbl_customers_Balance_mst where cb_seq=?", malanm);
        final double uamn = queryNumber("select credit_amount from tbl_customers_Balance_mst where cb_seq=?", malanm);
        try{
            str = msgo.toString();

        }catch (Exception e)
        {
            str = "";
        }
        msgo = str;
        if (msgo.length()<1)
        {
            ErrorTip.show(invoiceInput,"رقم الحركه غير صحيح");
            invoiceInput.requestFocus();
            return;
        }
        builder.setTitle("إلغاء حركه رصيد افتتاحي لعميل رقم الحركه: " +malanm);
        builder.setMessage(msgo);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // The final argument is 1 here and 0 in delopensup, the only difference in how the two
        // methods build this listener.
        builder.setPositiveButton(R.string.txtresume, new SupplierBalanceClickListener(this, uamn, malanm, uamo, 1));


        builder.setNegativeButton(R.string.txtback, new DialogActionListener(29));

        builder.show();



    }

    /**
     * Same flow as delopencus against tbl_supplier_Balance_mst keyed by sb_seq, with literal
     * button texts and a different negative-button listener.
     */
    public void delopensup(String malanm)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String str ;
        final Context mContext2 = getApplicationContext();

        String msgo = queryText("select ' المبلغ: '|| (coalesce(debt_amount,0)+coalesce(credit_amount,0)) ||'    البيان: '|| coalesce(notes,'') from tbl_supplier_Balance_mst where sb_seq=? group by sb_seq ", malanm);
        final double uamo = queryNumber("select debt_amount from tbl_supplier_Balance_mst where sb_seq=?", malanm);
        final double uamn = queryNumber("select credit_amount from tbl_supplier_Balance_mst where sb_seq=?", malanm);
        try{
            str = msgo.toString();

        }catch (Exception e)
        {
            str = "";
        }
        msgo = str;
        if (msgo.length()<1)
        {
            ErrorTip.show(invoiceInput,"رقم الحركه غير صحيح");
            invoiceInput.requestFocus();
            return;
        }
        builder.setTitle("إلغاء حركه رصيد افتتاحي لمورد رقم الحركه: " +malanm);
        builder.setMessage(msgo);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("متابعة", new SupplierBalanceClickListener(this, uamn, malanm, uamo, 0));


        builder.setNegativeButton("تراجع", new DialogDismissListener5(0));

        builder.show();

    }

    /**
     * Returns the first column of the first row as text, or an empty string when there is no row,
     * the value is NULL or an SQLException occurs; the cursor and helper are closed on every path
     * by the finally blocks.
     */
    private String queryText(String sql, String arg) {
        DatabaseHelper help = new DatabaseHelper(this);
        try {
            Cursor c = help.getReadableDatabase().rawQuery(sql, new String[]{arg});
            try {
                return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            Log.e("delsnad", "Query failed", e);
            return "";
        } finally {
            help.close();
        }
    }

    /**
     * Numeric counterpart of queryText that returns 0 when there is no row or the query fails, so
     * callers cannot tell a stored 0 from a missing row.
     */
    private double queryNumber(String sql, String arg) {
        DatabaseHelper help = new DatabaseHelper(this);
        try {
            Cursor c = help.getReadableDatabase().rawQuery(sql, new String[]{arg});
            try {
                return c.moveToFirst() ? c.getDouble(0) : 0;
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            Log.e("delsnad", "Query failed", e);
            return 0;
        } finally {
            help.close();
        }
    }

    @Override
    public void onBackPressed() {
        try{finish();}catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated after the app language is set.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_delsnad);
        invoiceInput = findViewById(R.id.txtinvno);
        RadioButton rb2 = findViewById(R.id.rb2);
        RadioButton rb2c = findViewById(R.id.rb2c);
        RadioButton rb1 = findViewById(R.id.rb1);
        RadioButton rb1s = findViewById(R.id.rb1s);
        RadioButton rb3 = findViewById(R.id.rb3);
        RadioButton rb4 = findViewById(R.id.rb4);
        RadioButton rbcus = findViewById(R.id.rbcus);
        RadioButton rbsup = findViewById(R.id.rbsup);
        final TextView txtOpen= findViewById(R.id.txtopen);
        final LinearLayout lyaSafe = findViewById(R.id.lyasafe);
        safeSwitch = findViewById(R.id.safev1);
        final TextView txtsafe = findViewById(R.id.txtsafe);

        // Customer and supplier pass different sets of five buttons with index 0 or 1: rb4 appears
        // only in the customer set and rb3 only in the supplier set.
        rbcus.setOnClickListener(new RadioVisibilityListener(rb1, rb1s, rb4, rb2, rb2c, 0));
        rbsup.setOnClickListener(new RadioVisibilityListener(rb1, rb1s, rb2, rb2c, rb3, 1));
        // The four voucher-type buttons share txtOpen, lyaSafe and txtsafe, and the trailing
        // number tells the shared listener which button fired: 0 rb1, 1 rb1s, 2 rb2, 3 rb2c.
        rb1.setOnClickListener(new ChequeToggleClickListener(this, txtOpen, lyaSafe, txtsafe, 0));
        rb1s.setOnClickListener(new ChequeToggleClickListener(this, txtOpen, lyaSafe, txtsafe, 1));
        rb2.setOnClickListener(new ChequeToggleClickListener(this, txtOpen, lyaSafe, txtsafe, 2));
        rb2c.setOnClickListener(new ChequeToggleClickListener(this, txtOpen, lyaSafe, txtsafe, 3));
        rb3.setOnClickListener(new DrawerRefundToggleListener(txtOpen, lyaSafe, 2));
        rb4.setOnClickListener(new DrawerRefundToggleListener(txtOpen, lyaSafe, 3));

        Button btndelinv =  findViewById(R.id.butdelinv);



        // The delete button's listener receives the activity and all eight radio buttons, so their
        // checked state is available to it at click time.
        btndelinv.setOnClickListener(new ActionClickListener3(this, rbsup, rbcus, rb2, rb2c, rb3, rb1, rb1s, rb4, 2));

    }

    /**
     * Loads every row of a voucher, totals the amounts per account code and asks for confirmation,
     * with the supplier and payment flags choosing the tables and voucher kind. A read error, a
     * row without an account code or a number with no rows each end with an error tip and no
     * dialog.
     */
    public final void deleteReceipt(String receiptInput, boolean supplier, boolean payment) {
        String receiptno = receiptInput.trim();
        String action = payment ? "إلغاء سند قبض" : "إلغاء سند صرف";
        // LinkedHashMap keeps accounts in the order of their first row, and a repeated code adds
        // to the existing entry. Example: rows (C1, 50), (C1, 30), (C2, 20) give C1 = 80 and C2 =
        // 20, so two choices are shown in that order.
        LinkedHashMap<String, DisplayNameHolder> entities = new LinkedHashMap<>();
        DatabaseHelper help = new DatabaseHelper(this);
        try {
            SQLiteDatabase mydb = help.getReadableDatabase();
            Cursor receipt = queryReceiptRows(mydb, receiptno, supplier, payment);
            try {
                // Sum the receipt's amounts per account
                while (receipt.moveToNext()) {
                    String code = receipt.getString(0);
                    // One row without an account aborts the whole load because its amount cannot
                    // be attributed; the finally blocks still close the cursor and helper.
                    if (code == null || code.isEmpty()) {
                        ErrorTip.show(invoiceInput, "يوجد قيد للسند دون رقم حساب.");
                        return;
                    }
                    DisplayNameHolder target = entities.get(code);
                    if (target == null) {
                        // Column 7 is the notes column of queryReceiptRows, stored when the
                        // account is first seen.
                        target = new DisplayNameHolder(code, receipt.getString(7));
                        entities.put(code, target);
                    }
                    // Column 1 is the balance debit or credit, or the credit-table credit_amount,
                    // already COALESCEd to 0.
                    target.amount += receipt.getDouble(1);
                }
            } finally {
                receipt.close();
            }
            // Table and column names depend only on the supplier flag, so the one bound value in
            // the lookup is target.label.
            String table = supplier ? "tbl_supplier_mst" : "tbl_customers_mst";
            String key = supplier ? "supplierid" : "customerid";
            String label = supplier ? "suppliername" : "customername";
            // Names are looked up while the same database is still open; an account with no master
            // row leaves prefix unchanged.
            for (DisplayNameHolder target : entities.values()) {
                Cursor filing = mydb.rawQuery("SELECT " + label + " FROM " + table + " WHERE " + key + " = ?", new String[]{target.label});
                try {
                    if (filing.moveToFirst()) {
                        target.prefix = filing.getString(0);
                    }
                } finally {
                    filing.close();
                }
            }
        } catch (SQLException error) {
            Log.e("DeleteReceipt", "Could not load receipt", error);
            ErrorTip.show(invoiceInput, "تعذر قراءة السند.");
            return;
        } finally {
            help.close();
        }
        // An unknown voucher number produced no rows, so the map is empty here.
        if (entities.isEmpty()) {
            ErrorTip.show(invoiceInput, "رقم السند غير صحيح");
            invoiceInput.requestFocus();
            return;
        }
        boolean safe = safeSwitch.isChecked();
        ArrayList<DisplayNameHolder> ordered = new ArrayList<>(entities.values());
        // A single account skips the chooser and goes straight to the confirmation.
        if (ordered.size() == 1) {
            confirmDeleteEntry(receiptno, supplier, payment, action, safe, ordered.get(0));
            return;
        }
        String[] labels = new String[ordered.size()];
        for (int j = ZERO; j < ordered.size(); j++) {
            DisplayNameHolder display = ordered.get(j);
            // Each choice shows the display name and the summed amount separated by a middle dot.
            labels[j] = display.getDisplayName() + " · " + display.amount;
        }
        new AlertDialog.Builder(this)
                .setTitle(supplier ? "اختر المورد المرتبط بالسند" : "اختر العميل المرتبط بالسند")
                .setItems(labels, new DeleteSnadChoiceListener(this, receiptno, supplier, payment, action, safe, ordered))
                .setNegativeButton(R.string.txtback, null)
                .show();
    }

    // Balance entries of the receipt; supplier disbursements and customer
    // receipts also include the invoice payments from the credit table.
    public static Cursor queryReceiptRows(SQLiteDatabase db, String receipt, boolean supplier, boolean payment) {
        // The supplier flag picks the table prefix and key, and the payment flag picks the amount
        // column: credit_amount for payments, debt_amount otherwise.
        String table = supplier ? "tbl_supplier" : "tbl_customers";
        String key = supplier ? "supplierid" : "customerid";
        String field = payment ? "credit_amount" : "debt_amount";
        // Both branches return nine columns in the same order: account id, amount, debitid,
        // invoice_no, paidtype defaulting to '0', WalletID defaulting to 1, a flag, notes, and a
        // source marker of 0 for balance rows and 1 for credit rows. Balance rows have NULL
        // debitid and invoice_no and flag 1, while credit rows get flag 0 when credittype is 'S'.
        String sql = "SELECT " + key + ", COALESCE(" + field + ", 0), NULL, NULL, "
                + "COALESCE(paidtype, '0'), COALESCE(WalletID, 1), 1, notes, 0 FROM "
                + table + "_Balance_mst WHERE receiptno = ? AND rectype = ?";
        // rectype is '0' for payments and '1' otherwise.
        String[] arguments = {receipt, payment ? "0" : "1"};
        if (supplier != payment) {
            sql += " UNION ALL SELECT " + key + ", COALESCE(credit_amount, 0), debitid, invoice_no, "
                    + "COALESCE(paidtype, '0'), COALESCE(WalletID, 1), "
                    + "CASE WHEN credittype = 'S' THEN 0 ELSE 1 END, receiptnotes, 1 FROM "
                    + table + "_credit_mst WHERE receiptno = ?";
            // The array is rebuilt so that the third placeholder, in the credit-table branch, also
            // receives the receipt number.
            arguments = new String[]{arguments[0], arguments[1], receipt};
        }
        return db.rawQuery(sql, arguments);
    }

    /**
     * Undoes a payment of amount against one invoice debit by finding the debit row and then
     * moving amount from credit_amount back to invoice_amount. Every failure is thrown as
     * SQLException rather than returned, and nothing is updated when the debit cannot be
     * identified.
     */
    public static void reversePaymentOnInvoice(SQLiteDatabase db, String accountTable,
                                        String accountField, String accountId,
                                        String debitId, String invoiceNumber,
                                        double amount) {
        String selectorColumns = accountField + " = ? AND invoice_no = ?";
        // Prefer the row with the given debitid; without it, more than one
        // matching debit is ambiguous.
        String selectAccounts = "SELECT debitid FROM " + accountTable
                + " WHERE " + selectorColumns
                + " ORDER BY CASE WHEN debitid = ? THEN 0 ELSE 1 END LIMIT 2";
        long debitNumber;
        // A null debitId is bound as an empty string, so the ordering prefers nothing and the
        // ambiguity rule then applies to all matches.
        try (Cursor cursor = db.rawQuery(selectAccounts,
                new String[]{accountId, invoiceNumber, debitId == null ? "" : debitId})) {
            if (!cursor.moveToFirst()) {
                throw new SQLException("Missing debit for invoice " + invoiceNumber);
            }
            debitNumber = cursor.getLong(0);
            // A second row is an error only when the first is not the requested debit. Example:
            // for debits 5 and 7 on the invoice, debitId "7" picks 7, while a null debitId throws;
            // a single matching row is used even if its id differs.
            if (!cursor.getString(0).equals(debitId) && cursor.moveToNext()) {
                throw new SQLException("Ambiguous debit for invoice " + invoiceNumber);
            }
        }

        // credit_amount is floored at 0, and the WHERE clause refuses to remove more than is
        // there, allowing 0.000001 for double rounding. Example: credit 100 and amount 40 give
        // credit 60 and invoice_amount plus 40, while credit 30 and amount 40 update nothing.
        String update = "UPDATE " + accountTable
                + " SET invoice_amount = COALESCE(invoice_amount, 0) + ?,"
                + " credit_amount = MAX(0, COALESCE(credit_amount, 0) - ?)"
                + " WHERE debitid = ? AND COALESCE(credit_amount, 0) + 0.000001 >= ?";
        try (SQLiteStatement restore = db.compileStatement(update)) {
            restore.bindDouble(1, amount);
            restore.bindDouble(2, amount);
            restore.bindLong(3, debitNumber);
            restore.bindDouble(4, amount);
            // Zero updated rows, caused by the credit check above, becomes an exception so an
            // insufficient credit is not silently passed over.
            if (restore.executeUpdateDelete() != 1) {
                throw new SQLException("Cannot reverse payment on invoice " + invoiceNumber);
            }
        }
    }

    /**
     * Shows the final confirmation for one account, with a title built from action and number, and
     * a message built from the display name, the summed amount and target.code as notes when it is
     * present. dropSafe is the safe-switch state captured in deleteReceipt and is passed unchanged
     * to ReceiptCancelListener.
     */
    public final void confirmDeleteEntry(String receiptNumber, boolean supplier, boolean payment,
                                    String action, boolean dropSafe, DisplayNameHolder target) {
        new AlertDialog.Builder(this)
                .setTitle(action + " رقم " + receiptNumber)
                .setMessage(target.getDisplayName() + "\nالمبلغ: " + target.amount
                        + (target.code == null ? "" : "\nالبيان: " + target.code))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.txtresume, new ReceiptCancelListener(this,
                        receiptNumber, supplier, payment, target, dropSafe))
                .setNegativeButton(R.string.txtback, null)
                .show();
    }

    /**
     * Appends one row with status 'A' to tbl_safe_mst, with amount as debit, zero credit, the date
     * from SysCalender.curdate() and MPOSStatic.shiftid. It opens its own helper on the given
     * activity, and an SQLException is only logged, so callers get no sign that the row was not
     * written.
     */
    public static void insertSafeEntry(delsnad receipt, double amount, String notes, String method, String wallet) {
        String safe = "INSERT INTO tbl_safe_mst (debt_amount, credit_amount, safe_date, notes, paidtype, WalletID, ShiftNo, safe_status) "
                + "VALUES (?, 0, ?, ?, ?, ?, ?, 'A')";
        DatabaseHelper help = new DatabaseHelper(receipt);
        try {
            help.getWritableDatabase().execSQL(safe, new Object[]{amount, SysCalender.curdate(),
                    notes, method, wallet, MPOSStatic.shiftid});
        } catch (SQLException e) {
            Log.e("delsnad", "Could not insert safe entry", e);
        } finally {
            help.close();
        }
    }

}
