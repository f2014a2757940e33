/*
 * Moves balance between accounts in one of four directions picked in the type spinner: customer to
 * customer, customer to supplier, supplier to supplier, or supplier to customer. onCreate fills
 * four pairs of parallel id/name arrays from the customer and supplier master tables to feed the
 * autocomplete fields. It then wires listener classes that get this activity and its views. The
 * settle methods walk a party's open deferred invoices in invoice_no order, reducing each one by
 * the payment, and the update methods write a balance row for each touched invoice. cusbal and
 * supbal turn a party's net balance into display text.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

public class trnsferbcs extends AppCompatActivity {

    /**
     * Database helper shared by every query here; each finddata method closes it after reading.
     */
    public final mpostools db = new mpostools();
    /**
     * Spinner labels, index 0 to 3: customer to customer, customer to supplier, supplier to
     * supplier, supplier to customer.
     */
    public final String[] typeLabels = new String[4];
    public String noteText = "";
    public String extraText = "";
    public String pendingText = "";
    public String pendingValue = "";

    public int tempIntU;
    public int tempIntV;
    public int tempIntW;

    /**
     * cusIds[k] and cusNames[k] come from the same row, so a position in the name list maps to its
     * id. The *2 arrays are separate copies for the second customer and supplier fields.
     */
    public String[] cusIds;
    public String[] cusIds2;
    public String[] cusNames;
    public String[] cusNames2;
    /**
     * Holds the transaction date; its text becomes cb_date or sb_date of every balance row the
     * update methods insert.
     */
    public Button dateButton;
    public String[] supIds;
    public String[] supIds2;
    public String[] supNames;
    public String[] supNames2;

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trnsferbcs);
        typeLabels[0] = "من حساب عميل الي عميل";
        typeLabels[1] = "من حساب عميل الي مورد";
        typeLabels[2] = "من حساب مورد الي مورد";
        typeLabels[3] = "من حساب مورد الي عميل";
        Spinner sType = (Spinner) findViewById(R.id.stype);
        sType.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, typeLabels));
        LinearLayout lm = (LinearLayout) findViewById(R.id.LinearLayoutmain);
        LinearLayout lcus1 = (LinearLayout) findViewById(R.id.linearLayoutcus);
        LinearLayout lcus2 = (LinearLayout) findViewById(R.id.linearLayoutcus2);
        LinearLayout lsup1 = (LinearLayout) findViewById(R.id.linearLayoutsup);
        LinearLayout lsup2 = (LinearLayout) findViewById(R.id.linearLayoutsup2);
        LinearLayout lbcus = (LinearLayout) findViewById(R.id.lincusb);
        LinearLayout lncus = (LinearLayout) findViewById(R.id.lincusname);
        LinearLayout lbsup = (LinearLayout) findViewById(R.id.linsupb);
        LinearLayout lnsup = (LinearLayout) findViewById(R.id.linsupname);

        this.dateButton = (Button) findViewById(R.id.butcadate);
        Button btngetinv = (Button) findViewById(R.id.butretinv);
        EditText txtcaamont = (EditText) findViewById(R.id.txtcaamont);
        EditText txtpaynote = (EditText) findViewById(R.id.txtpaynote);
        // The date starts as today; ButtonClickHandler receives mode 15 for this button.
        this.dateButton.setText("" + SysCalender.curdate());
        this.dateButton.setOnClickListener(new ButtonClickHandler(this, 15));
        AutoCompleteTextView textViewfnd1 = (AutoCompleteTextView) findViewById(R.id.txtcusname);
        TextView txtcusk1 = (TextView) findViewById(R.id.txtcusk);
        finddatacus("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername");
        textViewfnd1.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, this.cusNames));
        // Index 0 marks the first customer field for the shared listener classes. The
        // SearchTextWatcher indexes 0 to 3 run through first customer, second customer, first
        // supplier and second supplier.
        textViewfnd1.setOnItemClickListener(new AutoCompleteItemClickListener(0, textViewfnd1, txtcusk1, this));
        textViewfnd1.addTextChangedListener(new SearchTextWatcher(0, textViewfnd1, txtcusk1, this));
        AutoCompleteTextView textViewfnd2 = (AutoCompleteTextView) findViewById(R.id.txtcusname2);
        final TextView txtcusk2 = (TextView) findViewById(R.id.txtcusk2);
        finddatacus2("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername");
        textViewfnd2.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, this.cusNames2));
        // Looked up before the second customer field is wired, because TransferItemClickListener
        // on the next line needs it.
        AutoCompleteTextView textViewfnd3 = (AutoCompleteTextView) findViewById(R.id.txtsupname);
        textViewfnd2.setOnItemClickListener(new TransferItemClickListener(this, txtcusk2, sType, txtpaynote, textViewfnd1, textViewfnd2, textViewfnd3, 0));
        textViewfnd2.addTextChangedListener(new SearchTextWatcher(1, textViewfnd2, txtcusk2, this));
        TextView txtsupk1 = (TextView) findViewById(R.id.txtsupk);
        finddatasup("SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername");
        textViewfnd3.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, this.supNames));
        textViewfnd3.setOnItemClickListener(new AutoCompleteItemClickListener(1, textViewfnd3, txtsupk1, this));
        textViewfnd3.addTextChangedListener(new SearchTextWatcher(2, textViewfnd3, txtsupk1, this));
        AutoCompleteTextView textViewfnd4 = (AutoCompleteTextView) findViewById(R.id.txtsupname2);
        final TextView txtsupk2 = (TextView) findViewById(R.id.txtsupk2);
        finddatasup2("SELECT supplierid,suppliername,suppliermobile FROM tbl_supplier_mst order by suppliername");
        textViewfnd4.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, this.supNames2));
        textViewfnd4.setOnItemClickListener(new TransferItemClickListener(this, txtsupk2, sType, txtpaynote, textViewfnd1, textViewfnd4, textViewfnd3, 1));
        textViewfnd4.addTextChangedListener(new SearchTextWatcher(3, textViewfnd4, txtsupk2, this));
        // The transfer button gets every input and key view, so it reads the current selections
        // only when tapped.
        btngetinv.setOnClickListener(new TransferHolder(this, txtpaynote, sType, textViewfnd1, textViewfnd2, txtcaamont, textViewfnd3, textViewfnd4, txtcusk1, txtcusk2, txtsupk1, txtsupk2));
        // Switching the transfer type goes to LayoutSwitchListener with all the customer and
        // supplier layout groups.
        sType.setOnItemSelectedListener(new LayoutSwitchListener(lcus2, lbsup, lnsup, lbcus, lncus, lsup1, sType, lcus1, lsup2));
    }

    public void ShowDatePicker() {
        // The listener is attached after show(), and DatePickerListener gets this activity.
        MyDatePicker datePicker = new MyDatePicker(this);
        datePicker.show();
        datePicker.setDateListener(new DatePickerListener(this));
    }

    /**
     * Fills cusIds and cusNames from columns 0 and 1 of each row, in cursor order; the third
     * selected column is never read. The arrays are sized to the row count, so an empty result
     * gives empty arrays. A row whose read throws is skipped without advancing i, so a null slot
     * is left at the end. On SQLException the earlier arrays are kept, and the cursor and db are
     * not closed.
     */
    public void finddatacus(String sql) {
        try {
            Cursor c = this.db.returndata1(this, sql);
            this.cusIds = new String[c.getCount()];
            this.cusNames = new String[c.getCount()];
            int i = 0;
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    try {
                        this.cusIds[i] = c.getString(0);
                        this.cusNames[i] = c.getString(1);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (c.moveToNext());
            }
            c.close();
            this.db.closedb();
        } catch (SQLException e) {
        }
    }

    /**
     * Same steps as finddatacus, but it fills cusIds2 and cusNames2 for the second customer field.
     */
    public void finddatacus2(String sql) {
        try {
            Cursor c = this.db.returndata1(this, sql);
            this.cusIds2 = new String[c.getCount()];
            this.cusNames2 = new String[c.getCount()];
            int i = 0;
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    try {
                        this.cusIds2[i] = c.getString(0);
                        this.cusNames2[i] = c.getString(1);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (c.moveToNext());
            }
            c.close();
            this.db.closedb();
        } catch (SQLException e) {
        }
    }

    /**
     * Same steps as finddatacus, reading supplier id and name into supIds and supNames.
     */
    public void finddatasup(String sql) {
        try {
            Cursor c = this.db.returndata1(this, sql);
            this.supIds = new String[c.getCount()];
            this.supNames = new String[c.getCount()];
            int i = 0;
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    try {
                        this.supIds[i] = c.getString(0);
                        this.supNames[i] = c.getString(1);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (c.moveToNext());
            }
            c.close();
            this.db.closedb();
        } catch (SQLException e) {
        }
    }

    /**
     * Same steps as finddatasup, filling supIds2 and supNames2 for the second supplier field.
     */
    public void finddatasup2(String sql) {
        try {
            Cursor c = this.db.returndata1(this, sql);
            this.supIds2 = new String[c.getCount()];
            this.supNames2 = new String[c.getCount()];
            int i = 0;
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    try {
                        this.supIds2[i] = c.getString(0);
                        this.supNames2[i] = c.getString(1);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (c.moveToNext());
            }
            c.close();
            this.db.closedb();
        } catch (SQLException e) {
        }
    }

    // Spreads the paid amount over the customer's open deferred invoices in invoice order.
    public final void settleCustomerInvoices(Double paidAmount, String currentCustomerId) {
        // Only invoices with invoice_amount above zero are read, so settled ones are skipped, and
        // the rest are ordered by invoice_no.
        String invoiceSql = "SELECT      cast( invoice_no as int), invoice_amount, credit_amount,customerid,debitid  FROM tbl_customers_debit_mst where customerid=" + currentCustomerId + " and invoice_amount>0 order by invoice_no";
        Cursor cursor = this.db.returndata1(getApplicationContext(), invoiceSql);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            // remainingPaid goes down as invoices absorb it; zero or below ends the walk on the
            // next row.
            Double remainingPaid = paidAmount;
            do {
                String invoiceNo = cursor.getString(0);
                String invoiceTotalText = cursor.getString(1);
                String paidText = cursor.getString(2);
                String customerIdText = cursor.getString(3);
                cursor.getString(4);
                Double invoiceTotal = Double.valueOf(invoiceTotalText);
                Double myInvoicePaid = 0.0d;
                try {
                    // A null or non-numeric credit_amount counts as 0 paid so far.
                    myInvoicePaid = Double.valueOf(paidText);
                } catch (Exception e) {
                }
                // Payment used up: this early return has to close the cursor and set the flag
                // itself.
                if (remainingPaid <= 0.0d) {
                    cursor.close();
                    MPOSStatic.sysdataupdate = true;
                    return;
                } else if (invoiceTotal >= remainingPaid) {
                    // The invoice covers the rest of the payment, so it keeps total minus payment
                    // and its credit grows by the payment. With curnumber 2, a total of 150 and a
                    // remaining 100 give a new amount of 50.00 and a credit of +100; remaining
                    // becomes -50, which stops the next row.
                    BigDecimal myNewInvoiceAmount = BigDecimal.valueOf(invoiceTotal - remainingPaid);
                    // MPOSStatic.curnumber is parsed as the count of decimal places; a non-numeric
                    // value throws NumberFormatException before anything is written.
                    updateCustomerInvoice(invoiceNo, myNewInvoiceAmount.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue(), remainingPaid + myInvoicePaid, customerIdText, remainingPaid);
                    remainingPaid = BigDecimal.valueOf(remainingPaid - invoiceTotal).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                } else {
                    // The payment is larger than the invoice, so the invoice is cleared to 0, its
                    // credit grows by the whole total, and the excess moves on. For example, a
                    // remaining 250 against a total of 100 leaves 150.00 for the next invoice.
                    updateCustomerInvoice(invoiceNo, 0.0, invoiceTotal + myInvoicePaid, customerIdText, invoiceTotal);
                    remainingPaid = BigDecimal.valueOf(remainingPaid - invoiceTotal).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            } while (cursor.moveToNext());
        }
        // Any amount left after the last invoice is not written by this method. The flag is set
        // even when no invoice matched.
        cursor.close();
        MPOSStatic.sysdataupdate = true;
    }

    // Spreads the paid amount over the supplier's open deferred invoices in invoice order.
    public final void settleSupplierInvoices(Double paidAmount, String currentSupplierId) {
        // Mirrors settleCustomerInvoices for tbl_supplier_debit_mst, with the same stop, split and
        // rounding rules, writing through updateSupplierInvoice.
        String invoiceSql = "SELECT      cast( invoice_no as int), invoice_amount, credit_amount,supplierid,debitid  FROM tbl_supplier_debit_mst where supplierid=" + currentSupplierId + " and invoice_amount>0 order by invoice_no asc";
        Cursor cursor = this.db.returndata1(getApplicationContext(), invoiceSql);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            Double remainingPaid = paidAmount;
            do {
                String invoiceNo = cursor.getString(0);
                String invoiceTotalText = cursor.getString(1);
                String paidText = cursor.getString(2);
                String supplierIdText = cursor.getString(3);
                cursor.getString(4);
                Double invoiceTotal = Double.valueOf(invoiceTotalText);
                Double myInvoicePaid = 0.0d;
                try {
                    // As on the customer side, a null or non-numeric credit_amount counts as 0.
                    myInvoicePaid = Double.valueOf(paidText);
                } catch (Exception e) {
                }
                // The early return closes the cursor and sets sysdataupdate, just as the normal
                // exit does.
                if (remainingPaid <= 0.0d) {
                    cursor.close();
                    MPOSStatic.sysdataupdate = true;
                    return;
                } else if (invoiceTotal >= remainingPaid) {
                    // Example: a total of 80 and a remaining 30 give a new amount of 50 and a
                    // credit of +30; remaining becomes -50.
                    BigDecimal myNewInvoiceAmount = BigDecimal.valueOf(invoiceTotal - remainingPaid);
                    updateSupplierInvoice(invoiceNo, myNewInvoiceAmount.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue(), remainingPaid + myInvoicePaid, supplierIdText, remainingPaid);
                    remainingPaid = BigDecimal.valueOf(remainingPaid - invoiceTotal).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                } else {
                    // The invoice is cleared to zero, and its full total counts as paid.
                    updateSupplierInvoice(invoiceNo, 0.0, invoiceTotal + myInvoicePaid, supplierIdText, invoiceTotal);
                    remainingPaid = BigDecimal.valueOf(remainingPaid - invoiceTotal).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        MPOSStatic.sysdataupdate = true;
    }

    /**
     * Rewrites one invoice's remaining and credited amounts. Then it appends a balance row with
     * payment in debt_amount, status 'sd', the dateButton date, the invoice number and a note
     * meaning "from the customer's deferred invoices account".
     */
    public final void updateCustomerInvoice(String invoiceNo, Double newInvoiceAmount, Double newCreditAmount, String customerId, Double payment) {
        String updateInvoiceSql = "UPDATE tbl_customers_debit_mst set invoice_amount = " + newInvoiceAmount + ",credit_amount=" + newCreditAmount + " WHERE customerid=" + customerId + " and invoice_no = " + invoiceNo;
        // When the UPDATE's execSQL returns false, no balance row is inserted; the insert's own
        // result is not checked.
        if (this.db.execSQL(getApplicationContext(), updateInvoiceSql)) {
            String updateBalanceSql = "INSERT INTO tbl_customers_Balance_mst (                             customerid,                             open_amount,                             debt_amount,                             credit_amount,                             cb_date,                             cb_status,                             invoice_no,                             notes                         )                         VALUES (                             "
                    + customerId + ",                             0,                             " + payment
                    + ",                             0,\t\t\t\t\t\t\t  '" + this.dateButton.getText().toString()
                    + "',\t\t\t\t\t\t\t  'sd',                             " + invoiceNo
                    + ",'من حساب الفواتير الاجل للعميل'                                                     )";
            this.db.execSQL(getApplicationContext(), updateBalanceSql);
        }
    }

    /**
     * Same as updateCustomerInvoice for suppliers, except that the payment goes into credit_amount
     * of the balance row rather than debt_amount, matching supbal's credit-minus-debit sign.
     */
    public final void updateSupplierInvoice(String invoiceNo, Double newInvoiceAmount, Double newCreditAmount, String supplierId, Double payment) {
        String updateInvoiceSql = "UPDATE tbl_supplier_debit_mst set invoice_amount = " + newInvoiceAmount + ",credit_amount=" + newCreditAmount + " WHERE supplierid=" + supplierId + " and invoice_no = " + invoiceNo;
        if (this.db.execSQL(getApplicationContext(), updateInvoiceSql)) {
            String updateBalanceSql = "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             invoice_no,                             notes                         )                         VALUES (                             "
                    + supplierId
                    + ",                             0,                             0,                             "
                    + payment + ",\t\t\t\t\t\t\t  '" + this.dateButton.getText().toString()
                    + "',\t\t\t\t\t\t\t  'sd',                             " + invoiceNo
                    + ",'من حساب الفواتير الاجل للمورد'                                                     )";
            this.db.execSQL(getApplicationContext(), updateBalanceSql);
        }
    }

    /**
     * Net customer balance is the sum of debt minus the sum of credit over the balance rows, plus
     * the remaining invoice amounts. Positive adds invptxt[27], negative adds invptxt[26], and
     * zero adds nothing. The minus sign is then stripped, so the suffix alone shows the direction.
     * With curnumber 2, a debt of 300, a credit of 120 and invoices of 50 give "230.00" followed
     * by invptxt[27].
     */
    public static String cusbal(trnsferbcs p, String cusId) {
        String cst3;
        Context applicationContext = p.getApplicationContext();
        String sql = "select " +
                "(COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))" +
                "-" +
                "(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    " +
                "from tbl_customers_Balance_mst where   customerid=" + cusId;
        // COALESCE makes a customer with no rows give 0 instead of null.
        double openamt2 = p.db.returnnumber(applicationContext, sql).doubleValue();
        Context applicationContext5 = p.getApplicationContext();
        String sql5 = "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + cusId;
        double invoicesamt2 = p.db.returnnumber(applicationContext5, sql5).doubleValue();
        double totalamt = openamt2 + invoicesamt2;
        if (totalamt > 0.0d) {
            cst3 = MPOSStatic.invptxt[27];
        } else {
            cst3 = "";
        }
        if (totalamt < 0.0d) {
            cst3 = MPOSStatic.invptxt[26];
        }
        // The sign is removed after rounding, so -12.5 with curnumber 0 rounds half up to -13 and
        // shows as 13 followed by invptxt[26].
        return (BigDecimal.valueOf(totalamt).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString() + cst3).replace("-", "");
    }

    /**
     * The supplier balance is credit minus debt plus open invoices, and the suffix test is
     * reversed: positive takes invptxt[26] and negative takes invptxt[27]. A credit of 200, a debt
     * of 50 and invoices of 0 give 150 with invptxt[26].
     */
    public static String supbal(trnsferbcs p, String supId) {
        String cst3;
        Context applicationContext = p.getApplicationContext();
        String sql = "select       (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  from tbl_supplier_Balance_mst where   supplierid=" + supId;
        double openamt2 = p.db.returnnumber(applicationContext, sql).doubleValue();
        Context applicationContext5 = p.getApplicationContext();
        String sql5 = "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid=" + supId;
        double invoicesamt2 = p.db.returnnumber(applicationContext5, sql5).doubleValue();
        double totalamt = openamt2 + invoicesamt2;
        if (totalamt < 0.0d) {
            cst3 = MPOSStatic.invptxt[27];
        } else {
            cst3 = "";
        }
        if (totalamt > 0.0d) {
            cst3 = MPOSStatic.invptxt[26];
        }
        return (BigDecimal.valueOf(totalamt).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString() + cst3).replace("-", "");
    }

    // Pads a single-digit number with a leading zero.
    public static String padTwoDigits(trnsferbcs activity, int value) {
        // 7 becomes "07" and 12 stays "12"; -5 is already two characters long, so it stays "-5".
        return String.valueOf(value).length() < 2 ? "0" + value : String.valueOf(value);
    }
}
