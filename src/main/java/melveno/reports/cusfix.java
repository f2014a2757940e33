/*
 * The activity lets the user pick a customer by name, shows two balance figures for that customer,
 * and runs two maintenance actions on that customer's rows in tbl_customers_debit_mst. finddatacus
 * loads ids and names once into parallel arrays, which feed the autocomplete and map a chosen name
 * back to its id. cusId and cusName then carry the selection, and loadBalances refreshes both
 * views and the debitTotal field. The settle button passes debitTotal to settleCustomerDebits,
 * which adjusts invoice_amount values in one transaction. The other button calls
 * fixCustomerDebits, which recomputes each debit row's invoice_amount from invoice lines. A third
 * button hands the chosen settlement type (the two radios) to SettleConfirmListener, whose
 * confirmation runs ReportHolder2 case 8. The selection survives recreation through the "CusID"
 * state key.
 */
package melveno.reports;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.util.Locale;

public class cusfix extends AppCompatActivity {

    /**
     * Query helper for the list, credit-limit and balance lookups; every read here closes its
     * cursor first and then calls closedb.
     */
    public final mpostools posDb = new mpostools();
    /**
     * Assigned in onCreate before any loadBalances call; loadBalances writes to both, so it can
     * only run after these lookups.
     */
    public TextView balanceView, netBalanceView;
    /**
     * An empty cusId means no customer is selected; the settle and fix buttons then do nothing.
     */
    public String cusName = "", cusId = "";
    /**
     * Net balance from the last loadBalances call: invoices and opening debts minus credits and
     * returns.
     */
    public double netTotal = 0;
    /**
     * The debit figure from the last loadBalances call. The settle button uses it as the target
     * (kshf) for settleCustomerDebits.
     */
    public double debitTotal = 0;
    public final pdftools pdfTools = new pdftools();
    /**
     * Parallel arrays filled by finddatacus: index j of customerIds belongs to index j of
     * customerNames, and both are sized to the query's row count.
     */
    public String[] customerIds;
    public String[] customerNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cusfix);

        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 16));

        AutoCompleteTextView txtcustomername = findViewById(R.id.txtcusname);
        balanceView = findViewById(R.id.txtcusbl);
        netBalanceView = findViewById(R.id.txtcusk);
        EditText creditLimit = findViewById(R.id.txtcuscl);
        RadioButton ah = findViewById(R.id.rblah);
        RadioButton alih = findViewById(R.id.rbalih);
        Button butretinv = findViewById(R.id.butretinv);
        Button butreport = findViewById(R.id.butreport);
        findViewById(R.id.butsettle).setOnClickListener(new SettleConfirmListener(this, txtcustomername, ah, alih));

        // Ordering by name makes the dropdown alphabetical. customermobile is selected, but
        // finddatacus reads only columns 0 and 1.
        String allCustomers = "SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername";
        finddatacus(allCustomers);
        // The adapter shows customerNames. Once the user types, dropdown positions no longer match
        // array indexes, which is why the click listener matches by text.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line,
                customerNames
        );
        txtcustomername.setAdapter(null);
        txtcustomername.setAdapter(arrayAdapter);

        // The click position i is ignored because it indexes the filtered list. The chosen text is
        // looked up in customerNames instead, and with duplicate names the first match wins.
        txtcustomername.setOnItemClickListener((adapterView, view, i, l) -> {
            int selectedIndex = -1;
            for (int j = 0; j < customerNames.length; j++) {
                if (customerNames[j].equals(txtcustomername.getText().toString())) {
                    selectedIndex = j;
                    break;
                }
            }
            if (selectedIndex != -1) {
                cusId = customerIds[selectedIndex];
                cusName = customerNames[selectedIndex];

                // Balances are refreshed first; the credit-limit field is then cleared so that a
                // customer with no row does not keep the previous customer's value.
                loadBalances(cusId);
                creditLimit.setText("");

                // Column 3 of this select list is customermobile, so that is the value written
                // into the creditLimit field below.
                String str = "SELECT tbl_customers_mst.customerid,tbl_customers_mst.customerpic,tbl_customers_mst.customername,tbl_customers_mst.customermobile,tbl_customers_mst.customeraddress " +
                        "FROM     tbl_customers_mst  where customerid = " + cusId +
                        " ORDER by customername";
                Cursor list = posDb.returndata1(getApplicationContext(), str);
                // Each row overwrites the field, so if several rows came back the last one would
                // remain.
                if (list.getCount() > 0 && list.moveToFirst()) {
                    do {
                        creditLimit.setText(list.getString(3));
                    } while (list.moveToNext());
                }
                list.close();
                // The cursor is closed before closedb so it is not read after its database is
                // released.
                posDb.closedb();
            }
        });

        txtcustomername.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // An empty text box clears the selection: ah is unchecked, alih is checked, and the
            // balance views are reloaded with an empty id.
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    ah.setChecked(false);
                    alih.setChecked(true);
                    cusId = "";
                    cusName = "";

                    loadBalances(cusId);
                }
            }
        });

        // Saved state takes precedence after recreation; on a fresh start the id comes from the
        // launching intent's "CusID" extra, the same key onSaveInstanceState writes.
        String tempCusId = null;
        if (savedInstanceState == null) {
            tempCusId = getIntent().getStringExtra("CusID");
        } else {
            tempCusId = savedInstanceState.getString("CusID");
        }

        // The id is matched by linear search. An id that is not in the list leaves no customer
        // selected, and an empty one is skipped.
        if (tempCusId != null && !tempCusId.isEmpty()) {
            for (int j = 0; j < customerIds.length; j++) {
                if (tempCusId.equals(customerIds[j])) {
                    cusId = customerIds[j];
                    cusName = customerNames[j];

                    loadBalances(cusId);

                    // Passing false sets the text without filtering, so no dropdown opens. Because
                    // the text is not empty, the TextWatcher does not reset the selection.
                    txtcustomername.setText(cusName, false);
                    break;
                }
            }
        }

        butretinv.setOnClickListener(v -> {
            // Id and target are captured when the button is pressed, so the dialog settles the
            // customer selected at that moment even if the fields change later.
            if (cusId.isEmpty()) return;
            long customerId = Long.parseLong(cusId);
            double settleTotal = roundTwoDecimals(debitTotal);

            new AlertDialog.Builder(cusfix.this)
                    .setTitle("تأكيد التسوية")
                    .setMessage(
                            "هل أنت متأكد من تسوية جميع الديون حتى صفر؟"
                    )
                    .setPositiveButton(
                            "نعم",
                            (dialog, which) -> {

                                // Settlement runs synchronously on the UI thread. Afterwards the
                                // form is cleared; clearing the text also fires the TextWatcher,
                                // which repeats the same reset.
                                settleCustomerDebits(
                                        customerId,
                                        settleTotal
                                );
                                txtcustomername.setText("");
                                ah.setChecked(false);
                                alih.setChecked(true);
                                cusId = "";
                                cusName = "";

                                loadBalances(cusId);
                            }
                    )
                    .setNegativeButton("لا", null)
                    .show();
        });

        butreport.setOnClickListener(v -> {
            // The debit rows are recomputed, and the balance views are reloaded afterwards.
            if (cusId.isEmpty()) return;
            fixCustomerDebits(Long.parseLong(cusId));
            loadBalances(cusId);
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current id, which is empty when nothing is selected, for the restore branch
        // in onCreate.
        outState.putString("CusID", cusId);
    }

    //منطق تصحیح مدیون ها
    public void fixCustomerDebits(long customerId) {

        // Uses its own helper connection, and every update runs in one transaction. Only a loop
        // that finishes sets the success flag; any exception leaves it unset, so endTransaction
        // rolls back every row changed so far.
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // Rows are visited in ascending debitid order; each one is recomputed on its own.
            cursor = db.rawQuery(
                    "SELECT debitid, customerid, invoice_no, invoice_amount, credit_amount " +
                            "FROM tbl_customers_debit_mst " +
                            "WHERE customerid = ? " +
                            "ORDER BY debitid ASC",
                    new String[]{String.valueOf(customerId)}
            );

            while (cursor.moveToNext()) {

                long debitId = cursor.getLong(
                        cursor.getColumnIndexOrThrow("debitid")
                );

                String invoiceNo = cursor.getString(
                        cursor.getColumnIndexOrThrow("invoice_no")
                );

                double invoiceAmount = roundTwoDecimals(
                        cursor.getDouble(
                                cursor.getColumnIndexOrThrow("invoice_amount")
                        )
                );

                double creditAmount = roundTwoDecimals(
                        cursor.getDouble(
                                cursor.getColumnIndexOrThrow("credit_amount")
                        )
                );

                // The invoice total is the price times quantity, plus tax, minus discount, over
                // lines with the same customer, invoice_no and invoice_type '1'. When there are no
                // lines the SUM is NULL, so the outer COALESCE gives 0.
                double invoiceTotal = roundTwoDecimals(
                        queryScalar(
                                db,
                                "SELECT COALESCE(" +
                                        "    SUM(product_price * product_quantity) " +
                                        "    + COALESCE(SUM(tax), 0) " +
                                        "    - COALESCE(SUM(discount), 0), " +
                                        "    0) " +
                                        "FROM tbl_invoice_mst " +
                                        "WHERE customerid = ? " +
                                        "AND invoice_no = ? " +
                                        "AND invoice_type = '1'",
                                new String[]{
                                        String.valueOf(customerId),
                                        invoiceNo
                                }
                        )
                );

                // The stored amount should equal the invoice total minus what was already
                // credited. For example, a total of 150.00 with a credit of 40.00 gives 110.00.
                double calculatedInvoiceAmount = roundTwoDecimals(
                        invoiceTotal - creditAmount
                );

                // A negative result means the credit exceeds the invoice total, as with a total of
                // 30.00 and a credit of 50.00 giving -20.00. Such a row is logged and left
                // unchanged.
                if (calculatedInvoiceAmount < 0) {

                    Log.w(
                            "CUSTOMER_DEBIT",
                            String.format(
                                    Locale.US,
                                    "SKIPPED | debitId=%d | invoiceNo=%s | invoiceTotal=%.2f | creditAmount=%.2f | calculatedInvoiceAmount=%.2f",
                                    debitId,
                                    invoiceNo,
                                    invoiceTotal,
                                    creditAmount,
                                    calculatedInvoiceAmount
                            )
                    );

                    continue;

                }

                // An exact comparison is reliable here because both sides went through
                // roundTwoDecimals. A stored 100.00 against a computed 110.00 triggers an update.
                if (Double.compare(invoiceAmount, calculatedInvoiceAmount) != 0) {

                    ContentValues values = new ContentValues();

                    values.put(
                            "invoice_amount",
                            calculatedInvoiceAmount
                    );

                    int updatedRows = db.update(
                            "tbl_customers_debit_mst",
                            values,
                            "debitid = ?",
                            new String[]{
                                    String.valueOf(debitId)
                            }
                    );

                    // finalTotal, the new amount plus the credit, equals invoiceTotal; it appears
                    // only in the log line.
                    if (updatedRows > 0) {

                        double finalTotal = roundTwoDecimals(
                                calculatedInvoiceAmount + creditAmount
                        );

                        Log.i(
                                "CUSTOMER_DEBIT",
                                String.format(
                                        Locale.US,
                                        "FIXED | debitId=%d | invoiceNo=%s | oldInvoiceAmount=%.2f | newInvoiceAmount=%.2f | creditAmount=%.2f | invoiceTotal=%.2f | finalTotal=%.2f",
                                        debitId,
                                        invoiceNo,
                                        invoiceAmount,
                                        calculatedInvoiceAmount,
                                        creditAmount,
                                        invoiceTotal,
                                        finalTotal
                                )
                        );

                    }

                } else {

                    Log.d(
                            "CUSTOMER_DEBIT",
                            String.format(
                                    Locale.US,
                                    "CORRECT | debitId=%d | invoiceNo=%s | invoiceAmount=%.2f | creditAmount=%.2f | invoiceTotal=%.2f",
                                    debitId,
                                    invoiceNo,
                                    invoiceAmount,
                                    creditAmount,
                                    invoiceTotal
                            )
                    );

                }

            }

            // The flag is set only after every row has been processed; the endTransaction call in
            // finally then commits.
            db.setTransactionSuccessful();

        } catch (Exception e) {

            Log.e(
                    "CUSTOMER_DEBIT",
                    "Error fixing customer debits",
                    e
            );

            Toast.makeText(
                    this,
                    "خطأ أثناء التصحيح: " + e.getMessage(),
                    Toast.LENGTH_LONG
            ).show();

        } finally {

            if (cursor != null) {
                cursor.close();
            }

            // inTransaction guards against getWritableDatabase failing before the transaction
            // began; endTransaction commits or rolls back depending on the flag.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }

            dbHelper.close();

        }

    }

    /**
     * Returns the first column of the first row as a double, or 0 when there are no rows or the
     * value is NULL. The cursor is always closed, and query errors propagate to the caller, where
     * they abort the surrounding transaction.
     */
    public static double queryScalar(SQLiteDatabase db,
                                     String sql,
                                     String[] args) {

        Cursor c = null;

        try {

            c = db.rawQuery(
                    sql,
                    args
            );

            if (c.moveToFirst()) {

                return c.isNull(0)
                        ? 0
                        : c.getDouble(0);

            }

            return 0;

        } finally {

            if (c != null) {
                c.close();
            }

        }

    }

    /**
     * Scales by 100, rounds with Math.round and scales back: 3.14159 becomes 314.159, then 314,
     * then 3.14. Ties go toward positive infinity, so -0.125 becomes -12.5, then -12, then -0.12.
     */
    public static double roundTwoDecimals(double value) {
        return (Math.round(value * 100.0)) / 100.0;
    }

    public void settleCustomerDebits(long customerId,double kshf) {

        // All reads and writes share one transaction on a new helper connection. A thrown
        // exception leaves the success flag unset, so every invoice_amount change is rolled back.
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // Thamam sums invoice_amount plus credit_amount, counting only rows whose
            // invoice_amount is positive; rows at zero or below add nothing to either sum.
            double thamam = roundTwoDecimals(
                    queryScalar(
                            db,
                            "SELECT COALESCE(SUM(invoice_amount), 0) " +
                                    "+ COALESCE(SUM(credit_amount), 0) " +
                                    "FROM tbl_customers_debit_mst " +
                                    "WHERE customerid = ? " +
                                    "AND invoice_amount > 0",
                            new String[]{
                                    String.valueOf(customerId)
                            }
                    )
            );

            kshf = roundTwoDecimals(kshf);

            // A positive difference means the stored amounts exceed kshf and must be reduced; a
            // negative one means they must grow. Thamam 500.00 with kshf 420.00 gives 80.00;
            // thamam 400.00 with kshf 420.00 gives -20.00.
            double difference = roundTwoDecimals(
                    thamam - kshf
            );

            Log.d(
                    "CUSTOMER_SETTLE",
                    "Thamam = " + thamam +
                            ", Kshf = " + kshf +
                            ", Difference = " + difference
            );

            /*
             |--------------------------------------------------------------------------
             | حالة التطابق التام
             |--------------------------------------------------------------------------
            */
            if (difference == 0) {

                // Both values are rounded, so exact equality is dependable. The empty transaction
                // is committed, and the finally block still closes everything after the return.
                db.setTransactionSuccessful();

                Toast.makeText(
                        this,
                        "Thamam مطابق لـ Kshf بالفعل",
                        Toast.LENGTH_LONG
                ).show();

                return;

            }

            // Counts modified rows for the summary message.
            int updatedRows = 0;

            /*
             |--------------------------------------------------------------------------
             | حالة Kshf أكبر
             |--------------------------------------------------------------------------
             |
             | يضاف الفرق إلى أول سند فقط.
             |
            */
            if (difference < 0) {

                // When kshf is larger, the whole shortfall goes onto a single row. A difference of
                // -20.00 turns that row's 100.00 into 120.00.
                double addition = roundTwoDecimals(
                        Math.abs(difference)
                );

                // This query has no invoice_amount filter, so the lowest debitid among all the
                // customer's rows is chosen, even one that thamam did not count.
                cursor = db.rawQuery(
                        "SELECT debitid, invoice_amount, credit_amount " +
                                "FROM tbl_customers_debit_mst " +
                                "WHERE customerid = ? " +
                                "ORDER BY debitid ASC",
                        new String[]{
                                String.valueOf(customerId)
                        }
                );

                // If the customer has no rows, nothing is written, updatedRows stays 0, and the
                // transaction is still committed.
                if (cursor.moveToFirst()) {

                    long debitId = cursor.getLong(
                            cursor.getColumnIndexOrThrow("debitid")
                    );

                    double currentInvoiceAmount = roundTwoDecimals(
                            cursor.getDouble(
                                    cursor.getColumnIndexOrThrow("invoice_amount")
                            )
                    );

                    double newInvoiceAmount = roundTwoDecimals(
                            currentInvoiceAmount + addition
                    );

                    ContentValues values = new ContentValues();

                    values.put(
                            "invoice_amount",
                            newInvoiceAmount
                    );

                    db.update(
                            "tbl_customers_debit_mst",
                            values,
                            "debitid = ?",
                            new String[]{
                                    String.valueOf(debitId)
                            }
                    );

                    Log.d(
                            "CUSTOMER_SETTLE",
                            "Added = " + addition +
                                    " to debitId = " + debitId
                    );

                    // Set to 1 whatever db.update returned.
                    updatedRows = 1;

                }

            }

            /*
             |--------------------------------------------------------------------------
             | حالة Thamam أكبر
             |--------------------------------------------------------------------------
             |
             | يتم الخصم من أحدث السندات العكسية
             |
            */
            else {

                // When thamam is larger, the excess is taken from rows with a positive
                // invoice_amount, newest debitid first.
                cursor = db.rawQuery(
                        "SELECT debitid, invoice_amount, credit_amount " +
                                "FROM tbl_customers_debit_mst " +
                                "WHERE customerid = ? " +
                                "AND invoice_amount > 0 " +
                                "ORDER BY debitid DESC",
                        new String[]{
                                String.valueOf(customerId)
                        }
                );

                double remainingDifference = roundTwoDecimals(
                        difference
                );

                // moveToNext is evaluated before the remaining check, so the loop ends either when
                // the rows run out or when the whole difference has been absorbed.
                while (cursor.moveToNext()
                        && remainingDifference > 0) {

                    long debitId = cursor.getLong(
                            cursor.getColumnIndexOrThrow("debitid")
                    );

                    double currentInvoiceAmount = roundTwoDecimals(
                            cursor.getDouble(
                                    cursor.getColumnIndexOrThrow("invoice_amount")
                            )
                    );

                    double currentCreditAmount = roundTwoDecimals(
                            cursor.getDouble(
                                    cursor.getColumnIndexOrThrow("credit_amount")
                            )
                    );

                    // A row is reduced by at most its own amount, so no invoice_amount goes below
                    // zero. With 80.00 remaining and newest amounts 50.00 and 60.00, the first
                    // becomes 0 (30.00 remaining) and the second becomes 30.00 (0 remaining).
                    double deduct = roundTwoDecimals(
                            Math.min(
                                    currentInvoiceAmount,
                                    remainingDifference
                            )
                    );

                    double newInvoiceAmount = roundTwoDecimals(
                            currentInvoiceAmount - deduct
                    );

                    // credit_amount يبقى كما هو
                    double newCreditAmount = currentCreditAmount;

                    // credit_amount is written back with its unchanged value alongside the new
                    // invoice_amount.
                    ContentValues values = new ContentValues();

                    values.put(
                            "invoice_amount",
                            newInvoiceAmount
                    );

                    values.put(
                            "credit_amount",
                            newCreditAmount
                    );

                    int rows = db.update(
                            "tbl_customers_debit_mst",
                            values,
                            "debitid = ?",
                            new String[]{
                                    String.valueOf(debitId)
                            }
                    );

                    // The remaining difference shrinks only when the row was actually updated, so
                    // a missing row does not consume any of it.
                    if (rows > 0) {

                        updatedRows++;

                        remainingDifference = roundTwoDecimals(
                                remainingDifference - deduct
                        );

                        Log.d(
                                "CUSTOMER_SETTLE",
                                "debitId = " + debitId +
                                        ", deducted = " + deduct +
                                        ", remaining = " + remainingDifference
                        );

                    }

                }

                // A leftover remains when the positive amounts add up to less than the difference,
                // for example 80.00 against a single 50.00 row, leaving 30.00. It is only logged,
                // and the partial changes are still committed.
                if (remainingDifference > 0) {

                    Log.w(
                            "CUSTOMER_SETTLE",
                            "لم يتم توزيع كامل الفرق، المتبقي = " +
                                    remainingDifference
                    );

                }

            }

            // Marked successful before the re-read; the read happens inside the same transaction,
            // so it sees the new amounts.
            db.setTransactionSuccessful();

            // Uses the same filter as thamam, so a row reduced to 0 drops out along with its
            // credit_amount. A row with amount 50.00 and credit 10.00 that is zeroed removes
            // 60.00, not 50.00, so newThamam can end up below kshf.
            double newThamam = roundTwoDecimals(
                    queryScalar(
                            db,
                            "SELECT COALESCE(SUM(invoice_amount), 0) " +
                                    "+ COALESCE(SUM(credit_amount), 0) " +
                                    "FROM tbl_customers_debit_mst " +
                                    "WHERE customerid = ? " +
                                    "AND invoice_amount > 0",
                            new String[]{
                                    String.valueOf(customerId)
                            }
                    )
            );

            // The summary shows both totals before and after, the target and the number of changed
            // rows.
            String message =
                    "تمت التسوية\n\n" +
                            "Thamam قبل: " + thamam + "\n" +
                            "Kshf: " + kshf + "\n" +
                            "Thamam بعد: " + newThamam + "\n" +
                            "عدد السجلات المعدلة: " + updatedRows;

            Toast.makeText(
                    this,
                    message,
                    Toast.LENGTH_LONG
            ).show();

            Log.i(
                    "CUSTOMER_SETTLE",
                    message
            );

        } catch (Exception e) {

            Log.e(
                    "CUSTOMER_SETTLE",
                    "Settlement error",
                    e
            );

            // Any failure, including one in the re-read after the success flag was set, ends up
            // here; the message text comes from the exception.
            Toast.makeText(
                    this,
                    "خطأ أثناء التسوية: " + e.getMessage(),
                    Toast.LENGTH_LONG
            ).show();

        } finally {

            if (cursor != null) {
                cursor.close();
            }

            // Commits if setTransactionSuccessful was reached, otherwise rolls back; the helper is
            // closed after that.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }

            dbHelper.close();

        }

    }

    /**
     * Builds an UPDATE that overwrites both amounts on every row matching the customer and
     * invoice_no. The values are concatenated in unquoted, so invoice_no must be numeric text, and
     * a null Double would be written as the word null. The statement is run through posDb with
     * ctx.
     */
    public final void updateDebitRecord(cusfix ctx, String id, Double newTotal,
                                        Double paid, String customerId) {
        String sql = "UPDATE tbl_customers_debit_mst set invoice_amount = " + newTotal
                + ",credit_amount=" + paid
                + " WHERE customerid=" + customerId + " and invoice_no = " + id;
        posDb.execSQL(ctx, sql);
    }

    /**
     * Builds exactly the same statement as updateDebitRecord and runs it the same way.
     */
    public final void replaceDebitRecord(cusfix ctx, String id, Double newTotal,
                                         Double paid, String customerId) {
        String sql = "UPDATE tbl_customers_debit_mst set invoice_amount = " + newTotal
                + ",credit_amount=" + paid
                + " WHERE customerid=" + customerId + " and invoice_no = " + id;
        posDb.execSQL(ctx, sql);
    }

    /**
     * Fills the two parallel arrays from tSQL, reading column 0 as the id and column 1 as the
     * name. If returndata1 throws SQLException, the arrays keep their previous contents, which are
     * null on the first call.
     */
    public void finddatacus(String tSQL) {
        try {
            Cursor l = posDb.returndata1(cusfix.this, tSQL);

            customerIds = new String[l.getCount()];
            customerNames = new String[l.getCount()];

            int ic = 0;
            if (l.getCount() > 0) {
                if (l.moveToFirst()) {
                    ic = 0;
                    do {
                        try {
                            // If a read here throws, ic is not advanced, so the next row
                            // overwrites the same slot and the last slots stay null.
                            customerIds[ic] = l.getString(0);
                            customerNames[ic] = l.getString(1);
                            ic++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (l.moveToNext());
                }
            }
            // The cursor is closed before closedb, as elsewhere in the activity.
            l.close();
            posDb.closedb();
        } catch (SQLException e) {
        }
    }

    //جلب قیم های مانده
    public final void loadBalances(String customerId) {

        double debitTotal;
        double netBalance;
        // An empty id (no customer selected) becomes NULL, which matches no row, so both figures show 0.
        if (customerId.isEmpty()) customerId = "NULL";

        // The debit figure is the balance table's debts minus its credits, plus all invoice_amount
        // values in the debit table for this customer. customerId is concatenated directly, so the
        // id text becomes part of both queries.
        debitTotal =
                posDb.returnnumber(
                        getApplicationContext(),
                        "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + customerId
                )
                        + posDb.returnnumber(
                        getApplicationContext(),
                        "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where   customerid=" + customerId
                );
        // The local variable shadows the field, so the result is copied out explicitly for the
        // settle button.
        this.debitTotal = debitTotal;

        if (debitTotal > 0) {
            String main = MPOSStatic.invptxt[27];
        }
        if (debitTotal < 0) {
            String main = MPOSStatic.invptxt[26];
        }
        BigDecimal bba =
                BigDecimal.valueOf(debitTotal);
        // The scale comes from MPOSStatic.curnumber.
        // BigDecimal.valueOf goes through Double.toString, so 12.345 at scale 2 shows 12.35; a
        // non-numeric curnumber makes parseInt throw.
        balanceView.setText(bba.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());

        // invoices and opening debts, minus payments, opening credits and returns
        double credit3 =
                posDb.returnnumber2(
                        getApplicationContext(),
                        "select   COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0)  from tbl_invoice_mst  where tbl_invoice_mst.customerid=" + customerId + "     and invoice_type='1' "
                )
                        + posDb.returnnumber2(
                        getApplicationContext(),
                        "select  COALESCE(sum(debt_amount),0) from tbl_customers_Balance_mst   where (cb_status<>'sd' or cb_status is null ) and customerid=" + customerId + "      "
                );
        // Sums the credit side: customer credits, balance-table credits and return invoices of
        // type '1'. The cb_status filter lists NULL explicitly, because <> on a NULL value does
        // not pass, and would otherwise drop unmarked rows.
        double credit2 =
                posDb.returnnumber2(
                        getApplicationContext(),
                        "select COALESCE(sum(credit_amount),0) from tbl_customers_credit_mst   where customerid=" + customerId

                )
                        + posDb.returnnumber2(
                        getApplicationContext(),
                        "select  COALESCE(sum(credit_amount),0) from tbl_customers_Balance_mst   where (cb_status<>'sd' or cb_status is null ) and customerid=" + customerId + "      "
                )
                        + posDb.returnnumber2(
                        getApplicationContext(),
                        "select  COALESCE(((sum(product_price * product_quantity))+COALESCE(sum(tax),0))-COALESCE(sum(discount),0),0) from tbl_returninvoice_mst  where tbl_returninvoice_mst.customerid=" + customerId + "    and invoice_type='1'   "
                );


        // Invoices and debts minus credits and returns; for example, 1000.00 against 350.00 gives
        // 650.00.
        netBalance = credit3 - credit2;

        if (netBalance > 0) {
            String rrr = MPOSStatic.invptxt[27];
        }
        if (netBalance < 0) {
            String rrr = MPOSStatic.invptxt[26];
        }

        netTotal = netBalance;

        BigDecimal bd =
                BigDecimal.valueOf(netBalance);
        // Formatted with the same currency scale and half-up rounding as the debit figure.
        netBalanceView.setText(bd.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString());

    }

}
