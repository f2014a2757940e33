/*
 * Lists customer accounts in a mode taken from the xcustype extra: all customers, amounts due,
 * signed balances, one customer's open invoices, or one invoice's lines; it also records payments
 * and discounts. returnvalue (local SQL) or returnvaluefpc (sync service) fill five parallel
 * arrays, and onCreate turns them into adapter rows. Payments consume the opening balance first,
 * then invoices by ascending number, writing credit, balance and safe rows through dbTools2. The
 * write helpers take their date from dateButton, so a dialog must be built before they run. Each
 * save ends in printinv, which relaunches the screen in debts mode carrying the receipt to print.
 */
package melveno.reports;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PopupMenu.OnMenuItemClickListener so the discount menu item is handled here in
 * onMenuItemClick.
 */
public class CusList extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Registered only when onCreate runs in mode "0" (all customers), so it stays null in every
     * other mode.
     */
    public ActivityResultLauncher<String> permissionLauncher;

    /**
     * Registered in a field initializer, which runs during construction and so before the activity
     * starts, as the result API requires; results go to ActivityResultHandler with code 0.
     */
    public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultHandler(this, 0));

    /**
     * Used by returnvaluefpc to fetch balances from the sync service instead of reading the local
     * tables.
     */
    public final SyncProductsActivity syncProducts = new SyncProductsActivity();

    public static final int ZERO =0;
    public ListView listView;
    /**
     * Wallet number written into every credit, balance and safe row this screen inserts; nothing
     * shown here changes it from 1.
     */
    public int walletId=1;
    public int state=ZERO;
    public int position;
    public LayoutInflater inflater;
    public cusListAdapter adapter;

    /**
     * Screen mode read from the xcustype extra in onCreate: "0" all customers, "1" amounts due,
     * "2" one customer's invoices, "3" one invoice's lines, "5" signed balances. returnvalue and
     * returnvaluefpc choose columns by it.
     */
    public String customerType="0";
    /**
     * Holds the customer id in mode 2 and the invoice number in mode 3, both read from the CusID
     * extra; otherwise it stays "0". Every CusListData row receives it, and the payment paths use
     * it.
     */
    public String customerId="0";
    /**
     * Amount due for the mode 2 customer, computed in onCreate and shown in the payment and
     * discount dialogs.
     */
    public double totalDue = 0;
    public int selectedIndex;

    /**
     * Date button of whichever payment or discount dialog was built last. insertSafeEntry,
     * creditInvoice, moveToBalance, moveToBalanceWithTrns and insertBalanceRecord all read its
     * text as the row date, so they need a dialog to have been built first.
     */
    public Button dateButton;
    public int selectedYear, selectedMonth, selectedDay;
    public EditText searchField;
    public TextView totalAmountView;

    /**
     * Parallel arrays filled by returnvalue or returnvaluefpc, one slot per row: index i of each
     * array belongs to the same row. What debits, values1 and values2 hold depends on
     * customerType.
     */
    public String[] customerIds, customerNames, debits, values1, values2;

    /**
     * Adapter rows rebuilt from the parallel arrays in onCreate and extodb; buildReminderParties
     * reads the amounts back from them.
     */
    public final ArrayList<CusListData> items = new ArrayList<>();
    /**
     * Database helper behind every query and write on this screen.
     */
    public final mpostools dbTools2 = new mpostools();
    public final pdftools pdfTools = new pdftools();

    /**
     * Customers with an amount due, keyed by trimmed customer id; buildReminderParties rebuilds it
     * and refreshReminders counts due reminders against it.
     */
    public final HashMap<String, PayReminder.Party> reminderParties = new HashMap<>();
    public final CusListActions helper = new CusListActions(this);

    /** Pads a number to two digits. */
    public static String padTwoDigits(CusList activity, int n) {
        // Works for any int: 7 gives "07", 12 stays "12", and -5 already has two characters, so it
        // stays "-5".
        return String.valueOf(n).length() < 2 ? "0" + n : String.valueOf(n);
    }

    /** Doubles single quotes so the text can sit inside an SQL string literal. */
    private static String escapeSql(String text) {
        // For example O'Neil becomes O''Neil, which SQLite reads back as the original text inside
        // single quotes. A null value passes through as null.
        return text == null ? null : text.replace("'", "''");
    }

    /** Writes a numeric id or number as a plain SQL number literal. */
    private static String sqlNumber(String text) {
        // Trims the text and normalises it through BigDecimal, so " 0012 " becomes "12" and "1e3"
        // becomes "1000". Text that is not a decimal number throws NumberFormatException to the
        // caller before any SQL is built.
        return new BigDecimal(text.trim()).toPlainString();
    }

    /** Settles the customer's open invoices with a payment, oldest first, moving each paid
     *  part to the balance table as a transferred record. */
    public static void settleDebits(CusList activity, String cusid, Double pay, boolean isdiscont) {
        // Reads the customer's invoices that still have an amount owing (invoice_amount > 0),
        // lowest invoice number first. Column 1 is what is still owed and column 2 what has been
        // paid so far.
        String sql="SELECT      cast( invoice_no as int), invoice_amount, credit_amount,customerid,debitid  FROM tbl_customers_debit_mst where customerid="+ sqlNumber(cusid)+ " and invoice_amount>0 order by invoice_no asc";
        Cursor invoices = activity.dbTools2.returndata1(activity,sql);
        if (invoices.getCount() > 0) {
            if (invoices.moveToFirst()) {
                String invoiceno; Double invoicevalue; Double creditvalue; String customerid;
                do {
                    // A credit_amount that is NULL or not a number counts as 0 paid so far.
                    invoiceno=invoices.getString(0); invoicevalue=Double.valueOf(invoices.getString(1)); creditvalue=0.0;
                    try { creditvalue=Double.valueOf(invoices.getString(2)); } catch(Exception e){creditvalue=0.0;}
                    customerid=invoices.getString(3);
                    invoices.getString(4);
                    // pay only drops to zero or below after an invoice has absorbed the rest of
                    // it. The next row then ends the run here without touching that invoice.
                    if (pay<=0) {
                        invoices.close();
                        MPOSStatic.sysdataupdate=true; return;
                    } else {
                        if (invoicevalue>=pay){ // Invoice not settled
                            BigDecimal v2ss= BigDecimal.valueOf(invoicevalue).subtract(BigDecimal.valueOf(pay)); //v2-v1; 30-10
                            Double v2zz=pay+creditvalue; // v1+c1

                            // The owed remainder is rounded HALF_UP to the scale parsed from
                            // MPOSStatic.curnumber, and the amount moved is pay itself. Example:
                            // invoice 50, 5 already paid, pay 10 leaves 40 owed and 15 paid, and
                            // moves 10; pay then becomes 10 - 50 = -40, which stops the loop at
                            // the next row.
                            activity.moveToBalanceWithTrns( invoiceno ,v2ss.setScale(Integer.parseInt(MPOSStatic.curnumber),BigDecimal.ROUND_HALF_UP).doubleValue(), v2zz , customerid,pay);
                            BigDecimal v2zzzz= BigDecimal.valueOf(pay).subtract(BigDecimal.valueOf(invoicevalue)); //s
                            pay=v2zzzz.setScale(Integer.parseInt(MPOSStatic.curnumber),BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        else{ // the payment covers the whole invoice, the rest goes to the next one
                            Double v2zz=invoicevalue+creditvalue; // v1+c1
                            // Example: invoice 30 with pay 40 zeroes the invoice, adds 30 to what
                            // was already paid and moves 30; pay becomes 10 for the next invoice.
                            activity.moveToBalanceWithTrns( invoiceno , 0.0,v2zz, customerid,invoicevalue);
                            BigDecimal v2zzzz= BigDecimal.valueOf(pay).subtract(BigDecimal.valueOf(invoicevalue));        //s
                            pay=v2zzzz.setScale(Integer.parseInt(MPOSStatic.curnumber),BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                    }
                } while (invoices.moveToNext());
            }
        }
        // Reached when the invoices run out while pay is still above zero.
        invoices.close();
        // The flag is set on both exits, the early return above and this one.
        MPOSStatic.sysdataupdate=true;
    }

    public static boolean receiptExists(CusList activity, String rno)
    {
        // Looks up the receipt number in the credit table and in balance rows with rectype '0',
        // the type insertBalanceRecord writes; a match in either table counts as taken. A number
        // that sqlNumber rejects counts as taken too, so it is refused.
        boolean exist=false;
        mpostools dbTools;
        dbTools=activity.dbTools2;
        try {
            if (dbTools.isexesst(activity, "select receiptno from tbl_customers_credit_mst where  receiptno=" + sqlNumber(rno.toString()))||
                    dbTools.isexesst(activity, "select receiptno from tbl_customers_Balance_mst where rectype='0' and  receiptno=" + sqlNumber(rno.toString())))
            {
                exist=true;
            }
        }
        catch (Exception e){exist=true;}
        return exist;
    }

    /** Records a payment against the customer's opening balance first and settles invoices
     *  with any remainder; without an opening balance the invoices are settled directly.
     *  Then reopens the list and prints the receipt. */
    public static void saveBalancePayment(CusList activity, double fund, String rrno, String pdisnote,
                                          boolean isdiscont, boolean issafepay, String ptypenot) {
        // Only the customer in customerId is handled. The opening balance is read from the balance
        // table alone, not from the invoices.
        String cusid = activity.customerId;
        double obal = 0;
        try {
            // Net opening balance is debts minus credits in the balance table. A customer id that
            // is not a whole number makes parseLong throw, so obal stays 0 and the invoice path
            // below is taken.
            Double z = activity.dbTools2.returnnumber(activity.getApplicationContext(), "SELECT COALESCE(SUM(debt_amount), 0) - COALESCE(SUM(credit_amount), 0) FROM tbl_customers_Balance_mst WHERE customerid = " + Long.parseLong(cusid.trim()));
            if (z != null) obal = z;
        } catch (Exception e) { }

        // With no opening balance (0.001 absorbs rounding residue) the whole payment goes to the
        // invoices. payInvoices prints the receipt itself, hence the early return.
        if (obal <= 0.001) {
            activity.payInvoices(activity.customerId, fund, rrno + "",
                    pdisnote, isdiscont, rrno + "", issafepay, ptypenot);
            return;
        }

        // Split example: opening balance 30 and payment 100 give forbal 30 and forinv 70; a
        // payment of 20 gives forbal 20 and forinv 0.
        double forbal = Math.min(obal, fund);
        // Rounds to the scale parsed from curnumber. If that value is not a number, the unrounded
        // amount is kept.
        try { forbal = BigDecimal.valueOf(forbal).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue(); } catch (Exception e) {}
        double forinv = fund - forbal;
        try { forinv = BigDecimal.valueOf(forinv).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue(); } catch (Exception e) {}

        // The credit row carries the whole fund, not just forbal. Invoice parts consumed below
        // come back as debt rows in the same table, so with the numbers above the table nets 30 +
        // 70 - 100 = 0 while the invoices drop by 70.
        activity.insertBalanceRecord(fund, activity.customerId, rrno, isdiscont ? "خصم: " + pdisnote : pdisnote, isdiscont, issafepay, ptypenot);

        // Only a remainder above 0.001 goes to the invoices. settleCustomerDebits records what it
        // consumes as balance-table debt rows, not credit rows.
        if (forinv > 0.001) {
            activity.settleCustomerDebits(activity.customerId, forinv, isdiscont);
            Toast.makeText(activity, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
        }
        MPOSStatic.sysdataupdate = true;
        // printinv finishes this activity, so nothing should follow it.
        activity.printinv(rrno);
    }

    /** Imports the phone contacts as customers and reloads the list. */
    public void extodb() {
        // Querying the contacts provider needs the READ_CONTACTS permission. Each row is one phone
        // number, so a contact with two numbers gives two rows.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            // display_name and data1 are the contact name and phone number columns of these rows.
            String name = phones.getString(phones.getColumnIndex("display_name"));
            String phoneNumber = phones.getString(phones.getColumnIndex("data1"));
            try {
                // Bound parameters carry the trimmed name and number. Every row becomes a new
                // active customer with a zero debt balance.
                dbTools2.execSQL2(getApplicationContext(),
                        "INSERT INTO tbl_customers_mst (customername,customermobile,customerstatus,debt_balance)VALUES (?,?,'A',0) ",
                        new Object[]{name.trim(), phoneNumber.trim()});
            } catch (SQLException e) {
                // A failed insert is rethrown, which ends the import at that contact.
                throw e;
            }
        }
        // The reload uses the mode "0" query. customerType is not changed here, so returnvalue
        // still reads columns the way the current mode does.
        returnvalue("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername");
        items.clear();
        for (int i = 0; i < customerIds.length; i++) {
            items.add(new CusListData(customerIds[i], customerNames[i], debits[i], values1[i], values2[i], customerId));
        }
        // The adapter refresh goes through runOnUiThread, which runs it at once on the UI thread
        // or posts it there from any other thread.
        runOnUiThread(new UiUpdateRunnable(this, 9));
        phones.close();
    }

    /** The contacts permission that the import button asks for (request code 0): once granted, the contacts are imported. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) extodb();
    }

    /** Adds an incoming entry to the safe table. */
    public final boolean insertSafeEntry(String notes, double amount, String paidType) {
        // Safe entries record incoming money: the amount goes to debt_amount with credit 0. Text
        // fields are quoted with escapeSql, and the date comes from dateButton.
        String mysql = "INSERT INTO tbl_safe_mst (                             debt_amount,                             credit_amount,                             safe_date,                             notes,                             paidtype,                             WalletID,                             ShiftNo,                             safe_status                         )                         VALUES (                             "
                + amount + ",                             0,\t\t\t\t\t\t\t  '" + escapeSql(dateButton.getText().toString())
                + "',                             '" + escapeSql(notes) + "',                             '" + escapeSql(paidType)
                + "',                             " + walletId + ",                             " + MPOSStatic.shiftid
                + ",                             'A'                         )";
        // Returns the result of execSQL, so callers can tell whether the row was written.
        return dbTools2.execSQL(this, mysql);
    }

    /** Yearly receipt number from the branch or setting prefix; falls back to the given number. */
    public final Double nextReceiptNo(Double current) {
        // A yearly series needs a prefix: a positive numeric suaddphone from tbl_sutaxlink_mst, or
        // else a positive numeric value3 from sys_setting_mst. With neither, the given number
        // comes back unchanged.
        String receiptPrefix = "0";
        Context context1 = getApplicationContext();
        String branchNo = dbTools2.returnvalue(context1, "SELECT suaddphone   FROM tbl_sutaxlink_mst");
        try {
            // Only a parseable value is kept. Anything else, null included, becomes "0" and skips
            // the branch path.
            Double.parseDouble(branchNo);
        } catch (Exception e) {
            branchNo = "0";
        }
        try {
            if (Double.parseDouble(branchNo) > 0) {
                // The first number of the series is the two-digit year, then the prefix, then
                // 000001; for year digits 25 and prefix 3 that is 253000001.
                String first = Calendar.getInstance().get(Calendar.YEAR) % 100 + branchNo + "000001";
                // A value above 10 means this first number is already in the credit table, so the
                // caller's running number continues. Otherwise the series starts at first.
                if (dbTools2.returnnumber(getApplicationContext(),
                        "SELECT cast(  receiptno as int)   FROM tbl_customers_credit_mst where receiptno=" + first) > 10) {
                    return current;
                }
                return Double.parseDouble(first);
            }
            String setting = dbTools2.returnvalue(getApplicationContext(), "SELECT value3   FROM sys_setting_mst");
            try {
                Double.parseDouble(setting);
                receiptPrefix = setting;
            } catch (Exception e) {}
            if (Double.parseDouble(receiptPrefix) > 0) {
                // Same first number as above, built from the setting prefix.
                String first = Calendar.getInstance().get(Calendar.YEAR) % 100 + receiptPrefix + "000001";
                Double maxCredit = dbTools2.returnnumber(getApplicationContext(),
                        " SELECT COALESCE(max(receiptno),1)   FROM tbl_customers_credit_mst ");
                Double maxBalance = dbTools2.returnnumber(getApplicationContext(),
                        " SELECT COALESCE(max(receiptno),1)   FROM tbl_customers_Balance_mst ");
                // Highest stored receipt number in either table; an empty table counts as 1.
                Double maxReceipt = maxBalance.doubleValue() > maxCredit.doubleValue() ? maxBalance : maxCredit;
                try {
                    // A maximum longer than eight digits keeps the running number; a shorter one
                    // switches current to the first number of the series. Example: maximum 4500
                    // gives 253000001 under the numbers above, while 253000014 keeps current.
                    if (String.valueOf(maxReceipt.longValue()).length() > 8) {
                        return current;
                    }
                } catch (Exception e) {}
                current = Double.parseDouble(first);
            }
        } catch (Exception e) {}
        return current;
    }

    /** Settles the customer's open invoices with a payment, oldest first, writing a credit
     *  row for each paid part; then records the safe entry when enabled and prints the receipt. */
    public final void payInvoices(String cusid, Double fund, String rrno, String pdisnote, boolean isdiscont,
                                  String receiptText, boolean issafepay, String ptypenot) {
        // Same selection as settleDebits, with debitid kept for the credit rows.
        String sql = "SELECT      cast( invoice_no as int), invoice_amount, credit_amount,customerid,debitid  FROM tbl_customers_debit_mst where customerid="
                + sqlNumber(cusid) + " and invoice_amount>0 order by invoice_no";
        Cursor invoices = dbTools2.returndata1(this, sql);
        // Filled only when a safe entry is written; it names the customer and the receipt in the
        // entry's notes.
        String customerInfo = "";
        Double pay = fund;
        if (invoices.getCount() > 0 && invoices.moveToFirst()) {
            do {
                String invoiceno = invoices.getString(0);
                String invoiceAmount = invoices.getString(1);
                String creditAmount = invoices.getString(2);
                String customerid = invoices.getString(3);
                String debitid = invoices.getString(4);
                Double invoicevalue = Double.valueOf(invoiceAmount);
                Double creditvalue;
                try {
                    creditvalue = Double.valueOf(creditAmount);
                } catch (Exception e) {
                    creditvalue = 0.0;
                }
                // Once the payment is used up, the full fund goes to the safe, the save is
                // confirmed and the receipt printed from inside the loop. The remaining invoices
                // are left untouched.
                if (pay <= 0) {
                    Toast.makeText(this, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
                    MPOSStatic.sysdataupdate = true;
                    // Discounts never reach the safe, and the entry also needs issafepay. A failed
                    // name lookup still writes the entry, with an empty customer part.
                    if (MPOSStatic.safev1 && !isdiscont) {
                        try {
                            customerInfo = dbTools2.returnvalue(this, "select customername from tbl_customers_mst where customerid=" + sqlNumber(cusid));
                            customerInfo = " العميل: " + customerInfo + " سند قبض رقم: " + receiptText;
                        } catch (Exception ignored) {
                        }
                        if (issafepay) insertSafeEntry("وارد من " + customerInfo, fund, ptypenot);
                    }
                    invoices.close();
                    printinv(rrno);
                    return;
                }
                // Partial payment of this invoice: the remainder stays open, the paid total grows
                // by pay and the credit row records pay. Example: invoice 50, 5 paid, pay 20
                // leaves 30 owed and 25 paid, and pay becomes -30.
                if (invoicevalue >= pay) {
                    BigDecimal remaining = BigDecimal.valueOf(invoicevalue).subtract(BigDecimal.valueOf(pay));
                    creditInvoice(invoiceno, remaining.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue(),
                            pay + creditvalue, debitid, customerid, pay, rrno, pdisnote, isdiscont, ptypenot);
                    BigDecimal rest = BigDecimal.valueOf(pay).subtract(BigDecimal.valueOf(invoicevalue));
                    pay = rest.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                } else {
                    creditInvoice(invoiceno, 0.0, invoicevalue + creditvalue, debitid, customerid, invoicevalue, rrno,
                            pdisnote, isdiscont, ptypenot);
                    BigDecimal rest = BigDecimal.valueOf(pay).subtract(BigDecimal.valueOf(invoicevalue));
                    pay = rest.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            } while (invoices.moveToNext());
        }
        // Reached after every open invoice was visited, or when there were none. The safe entry
        // and the receipt still follow, even when no credit row was written. Any part of the
        // payment left over is recorded as a credit in the balance table.
        invoices.close();
        if (pay > 0.001) {
            insertBalanceRecord(pay, cusid, rrno, isdiscont ? "خصم: " + pdisnote : pdisnote, isdiscont, false, ptypenot);
        }
        if (MPOSStatic.safev1 && !isdiscont) {
            try {
                customerInfo = dbTools2.returnvalue(this, "select customername from tbl_customers_mst where customerid=" + sqlNumber(cusid));
                customerInfo = " العميل: " + customerInfo + " سند قبض رقم: " + receiptText;
            } catch (Exception ignored) {
            }
            if (issafepay) insertSafeEntry("وارد من " + customerInfo, fund, ptypenot);
        }
        Toast.makeText(this, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
        MPOSStatic.sysdataupdate = true;
        printinv(rrno);
    }

    /** Same as settleDebits, but the moved parts are recorded without the transfer flag. */
    public final void settleCustomerDebits(String cusid, Double pay, boolean isdiscont) {
        // Same selection and arithmetic as settleDebits. The consumed parts go through
        // moveToBalance, whose balance rows carry no trnsstatuspc value.
        String sql="SELECT      cast( invoice_no as int), invoice_amount, credit_amount,customerid,debitid  FROM tbl_customers_debit_mst where customerid="+ sqlNumber(cusid)+ " and invoice_amount>0 order by invoice_no asc";
        Cursor invoices = dbTools2.returndata1(this,sql);
        if (invoices.getCount() > 0 && invoices.moveToFirst()) {
            do {
                String invoiceno = invoices.getString(0);
                String invoiceAmount = invoices.getString(1);
                String creditAmount = invoices.getString(2);
                String customerid = invoices.getString(3);
                invoices.getString(4);
                Double invoicevalue = Double.valueOf(invoiceAmount);
                Double creditvalue;
                try {
                    creditvalue = Double.valueOf(creditAmount);
                } catch (Exception e) {
                    creditvalue = 0.0;
                }
                // As in settleDebits, pay at or below zero means the previous invoice took the
                // rest.
                if (pay <= 0) {
                    invoices.close();
                    MPOSStatic.sysdataupdate = true;
                    return;
                }
                if (invoicevalue >= pay) {
                    BigDecimal remaining = BigDecimal.valueOf(invoicevalue).subtract(BigDecimal.valueOf(pay));
                    // moveToBalance takes the customer id as its fourth argument and the amount
                    // moved as its fifth; here the amount moved is pay.
                    moveToBalance(invoiceno, remaining.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue(),
                            pay + creditvalue, customerid, pay);
                    BigDecimal rest = BigDecimal.valueOf(pay).subtract(BigDecimal.valueOf(invoicevalue));
                    pay = rest.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                } else {
                    // The whole invoice is moved, and the debt row records its full amount.
                    moveToBalance(invoiceno, 0.0, invoicevalue + creditvalue, customerid, invoicevalue);
                    BigDecimal rest = BigDecimal.valueOf(pay).subtract(BigDecimal.valueOf(invoicevalue));
                    pay = rest.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            } while (invoices.moveToNext());
        }
        invoices.close();
        MPOSStatic.sysdataupdate = true;
    }

    /** Updates an invoice's remaining amount and records the matching credit row. */
    public final void creditInvoice(String invoiceno, Double v2s, Double c2s, String debitid, String customerid,
                                    Double amount, String receiptno, String note, boolean isdiscont, String paidType) {
        // invoice_amount becomes v2s, the amount still owed, and credit_amount becomes c2s, the
        // running total paid. Both are matched by customer and invoice number, so every debit row
        // of that invoice for the customer is updated.
        String mysql = "UPDATE tbl_customers_debit_mst set invoice_amount = " + v2s + ",credit_amount=" + c2s + " WHERE customerid=" + customerid + " and invoice_no = " + invoiceno;
        // The credit row is written only when execSQL reports that the update succeeded.
        if (dbTools2.execSQL(this, mysql)) {
            String notes;
            String credittype;
            // Discounts get credittype S and a prefixed note; ordinary payments get A.
            if (isdiscont) {
                notes = "خصم: " + note;
                credittype = "S";
            } else {
                credittype = "A";
                notes = note;
            }
            // Bound parameters. trnsstatuspc is N, the date comes from dateButton, and the current
            // wallet and shift go into the row.
            dbTools2.execSQL2(this,
                    "INSERT INTO tbl_customers_credit_mst (debitid, invoice_no, credit_amount, credit_date, customerid, receiptno, credittype, paidtype, trnsstatuspc, receiptnotes, WalletID, ShiftNo) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{debitid, invoiceno, amount, dateButton.getText().toString(), customerid, receiptno, credittype, paidType, "N", notes, walletId, MPOSStatic.shiftid});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the inflated layout uses the chosen
        // language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.cuslistview_main);

        // Back presses go to NavigateBackCallback with code 2.
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 2));

        View contentView = findViewById(android.R.id.content);
        TextView labCusDebit = (TextView) findViewById(R.id.txtcuslebal);
        TextView labCusDebit1 = (TextView) findViewById(R.id.txtcuslebal1);
        TextView labCusDebit2 = (TextView) findViewById(R.id.txtcuslebal2);
        TextView txtmaincap = (TextView) findViewById(R.id.txtmaincap);
        TextView txtssms = (TextView) findViewById(R.id.txtssms);
        totalAmountView = (TextView) findViewById(R.id.txttotalamcus);
        Button butprint = (Button) findViewById(R.id.butprint);
        ImageButton butimpcus = (ImageButton) findViewById(R.id.butimpcus);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.Layoutsearch);
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.layouttotalcus);
        Button butpayfromcu = (Button) findViewById(R.id.butpaidcus);
        ImageView butpayfromdisc = (ImageView) findViewById(R.id.butpaiddisc);

        layout2.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // customerType drives everything below. The mode blocks are separate ifs, and at most one
        // matches any given value.
        customerType = intent.getStringExtra("xcustype");
        // Dialogs are inflated through a context wrapped with the system language, so they match
        // the localized screen.
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));

        // Customer id (mode 2) or invoice number (mode 3)
        if (customerType.equals("2") || customerType.equals("3")) {
            customerId = intent.getStringExtra("CusID");
        }
        // snadt carries a receipt number from printinv, and a non-empty value opens the receipt
        // printing screen on top of this list. When the extra is absent, getStringExtra returns
        // null and the length call throws, which the empty catch absorbs.
        try {
            String snadt = intent.getStringExtra("snadt");
            if (snadt.length() > 0) {
                Context context1 = getApplicationContext();
                Intent intent1 = new Intent(context1, printsnadActivity.class);
                intent1.putExtra("snadt", snadt);
                startActivity(intent1);

            }
        } catch (Exception ex) {
        }
        // The import button is hidden here and shown again only in mode "0".
        butimpcus.setVisibility(View.GONE);
        if (customerType.equals("0") ){
            returnvalue("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername");
            txtmaincap.setText("عرض العملاء");
            butimpcus.setVisibility(View.VISIBLE);
            // Registering here in onCreate still happens before the activity starts, as the result
            // API requires.
            permissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    new ActivityResultHandler(this, 1)
            );

        }
        // Customers with remaining debts
        if (customerType.equals("1") ) {
            // Mode 1 has two sources: the sync service when issynctopc and ispos are both set, and
            // the local query (the same in both other cases) otherwise.
            if  (  MPOSStatic.issynctopc  ) {
                if (MPOSStatic.ispos  ){
                    returnvaluefpc("");
                }else{
                    // The amount remaining per customer is open invoice amounts plus balance debts
                    // minus balance credits. LEFT JOINs with COALESCE count a customer with no
                    // rows in one table as 0 there, and only customers above 0.001 are listed.
                    returnvalue("SELECT  c.customerid,  c.customername,  (    COALESCE(d.total_invoice, 0)  " +
                            " + COALESCE(b.total_debt, 0)" +
                            " - COALESCE(b.total_credit, 0)  ) AS remaining  " +
                            "FROM tbl_customers_mst c  " +
                            "LEFT JOIN (    SELECT customerid,    SUM(invoice_amount) AS total_invoice    " +
                            "FROM tbl_customers_debit_mst    GROUP BY customerid  ) d ON c.customerid = d.customerid  " +
                            "LEFT JOIN (    SELECT customerid,    SUM(debt_amount) AS total_debt,    " +
                            "SUM(credit_amount) AS total_credit    FROM tbl_customers_Balance_mst    GROUP BY customerid  ) b ON c.customerid = b.customerid  " +
                            "WHERE (    COALESCE(d.total_invoice, 0)    + COALESCE(b.total_debt, 0) " +
                            "- COALESCE(b.total_credit, 0)  ) > 0.001  ORDER BY c.customerid");
                }
            }else{
                returnvalue("SELECT  c.customerid,  c.customername,  ( COALESCE(d.total_invoice, 0) + COALESCE(b.total_debt, 0) - COALESCE(b.total_credit, 0) ) AS remaining  FROM tbl_customers_mst c  LEFT JOIN ( SELECT customerid, SUM(invoice_amount) AS total_invoice    FROM tbl_customers_debit_mst GROUP BY customerid ) d ON c.customerid = d.customerid  LEFT JOIN ( SELECT customerid, SUM(debt_amount) AS total_debt, SUM(credit_amount) AS total_credit    FROM tbl_customers_Balance_mst GROUP BY customerid ) b ON c.customerid = b.customerid  WHERE ( COALESCE(d.total_invoice, 0) + COALESCE(b.total_debt, 0) - COALESCE(b.total_credit, 0) ) > 0.001  ORDER BY c.customerid");
            }
            labCusDebit.setText("المبلغ الباقي");
            txtmaincap.setText("ذمم العملاء - المبالغ المتبقية عند العملاء");
            // Mode 1 hides the second amount label, shows txtssms and sets both column widths by
            // layout weight.
            labCusDebit2.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0.4f;
            labCusDebit2.setLayoutParams(layoutParams);
            txtssms.setVisibility(View.VISIBLE);
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0.3f;
            txtssms.setLayoutParams(layoutParams);
        }

        // Opening balances and cash amounts
        if (customerType.equals("5") ) {
            // b1 is the signed balance and b2 its negation. returnvalue clamps both at zero, so
            // each customer shows an amount in at most one of the two columns: b1 40 gives 40 and
            // 0, b1 -15 gives 0 and 15.
            returnvalue("SELECT c.customerid, c.customername, ( COALESCE(d.total_invoice, 0) + COALESCE(b.total_debt, 0) - COALESCE(b.total_credit, 0) ) AS b1, -( COALESCE(d.total_invoice, 0) + COALESCE(b.total_debt, 0) - COALESCE(b.total_credit, 0) ) AS b2  FROM tbl_customers_mst c  LEFT JOIN ( SELECT customerid, SUM(invoice_amount) AS total_invoice    FROM tbl_customers_debit_mst GROUP BY customerid ) d ON c.customerid = d.customerid  LEFT JOIN ( SELECT customerid, SUM(debt_amount) AS total_debt, SUM(credit_amount) AS total_credit    FROM tbl_customers_Balance_mst GROUP BY customerid ) b ON c.customerid = b.customerid  ORDER BY c.customerid");
            labCusDebit.setText("له");
            labCusDebit2.setText("عليه");
            txtssms.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0.3f;
            txtssms.setLayoutParams(layoutParams);
            txtmaincap.setText("الارصدة الافتتاحيه والمبالغ النقدية للعملاء");
            labCusDebit2.setVisibility(View.VISIBLE);
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 0.4f;
            labCusDebit2.setLayoutParams(layoutParams);
        }

        // Unpaid invoices of one customer
        if (customerType.equals("2")) {

            // In the synced POS setup the invoice list is skipped and the payment dialog opens at
            // once; returning here leaves the list, search and buttons unset. Offline, the query
            // starts from invoice lines with an amount owing and lists the cash row, shown only
            // when positive, first.
            if  (  MPOSStatic.issynctopc  ) {
                if (MPOSStatic.ispos  ){
                    totalDue = dbTools2.returnnumber(getApplicationContext(), "SELECT COALESCE((SELECT SUM(invoice_amount) FROM tbl_customers_debit_mst WHERE customerid = " + sqlNumber(customerId) + "), 0) + COALESCE((SELECT SUM(debt_amount - credit_amount) FROM tbl_customers_Balance_mst WHERE customerid = " + sqlNumber(customerId) + "), 0)"    );
                    showCustomerPaymentDialog();
                    return;
                }else{
                    // Open amounts are summed per invoice and joined to the invoice header for
                    // date, time and total quantity; an invoice without header rows still appears,
                    // with an empty date. The UNION adds one row numbered '0' for the
                    // balance-table net when its absolute value exceeds 0.001, and ORDER BY 2, 1
                    // sorts by date, then number.
                    returnvalue("SELECT   cast( d.invoice_no as int) AS invoice_no,  COALESCE(i.invoice_date, '') AS invoice_date,  COALESCE(i.invoice_time, '') AS invoice_time,  d.invoice_amount AS invoice_amount,  COALESCE(i.qsum, 0) AS qsum  FROM (      SELECT customerid, invoice_no,             SUM(invoice_amount) AS invoice_amount      FROM tbl_customers_debit_mst      WHERE customerid = "+ sqlNumber(customerId)+ "       AND invoice_amount >  0.001      GROUP BY customerid, invoice_no  ) d  LEFT JOIN (      SELECT customerid, invoice_no,             MAX(invoice_date) AS invoice_date,             MAX(invoice_time) AS invoice_time,             SUM(product_quantity) AS qsum      FROM tbl_invoice_mst      WHERE customerid = "+ sqlNumber(customerId)+ "     GROUP BY customerid, invoice_no  ) i  ON d.customerid = i.customerid  AND d.invoice_no = i.invoice_no  UNION ALL  SELECT  '0' AS invoice_no,  ' ' AS invoice_date,  ' ' AS invoice_time,  COALESCE(SUM(debt_amount), 0) -  COALESCE(SUM(credit_amount), 0) AS invoice_amount,  0 AS qsum  FROM tbl_customers_Balance_mst  WHERE customerid = "+ sqlNumber(customerId) +
                            " GROUP BY customerid HAVING ABS(  COALESCE(SUM(debt_amount), 0) -  COALESCE(SUM(credit_amount), 0)  ) > 0.001  ORDER BY 2, 1");

                }
            }else{
                // if offline mode
                returnvalue("SELECT invno, invdate, invtime, amount, qsum FROM (  " +
                        "SELECT cast( tbl_invoice_mst.invoice_no as int) AS invno," +
                        " tbl_invoice_mst.invoice_date AS invdate, " +
                        "strftime(tbl_invoice_mst.invoice_time) AS invtime, " +
                        "tbl_customers_debit_mst.invoice_amount AS amount, " +
                        "sum(tbl_invoice_mst.product_quantity) AS qsum  " +
                        "FROM tbl_invoice_mst left join tbl_customers_debit_mst on tbl_invoice_mst.invoice_no=tbl_customers_debit_mst.invoice_no" +
                        " where tbl_customers_debit_mst.invoice_amount>0 and  tbl_invoice_mst.customerid="+sqlNumber(customerId)+
                        "    group by tbl_invoice_mst.invoice_no  UNION ALL  " +
                        "SELECT 0 AS invno, 'نقدي' AS invdate, ' ' AS invtime, COALESCE(SUM(debt_amount), 0) " +
                        "- COALESCE(SUM(credit_amount), 0) AS amount, 0 AS qsum FROM tbl_customers_Balance_mst WHERE customerid = "+ sqlNumber(customerId)+
                        " GROUP BY customerid HAVING (COALESCE(SUM(debt_amount), 0) - COALESCE(SUM(credit_amount), 0)) > 0.001  ) ORDER BY CASE WHEN invno = 0 THEN 0 ELSE 1 END, invdate ");
            }
                labCusDebit.setText("");
            // The customer's name fills the header label and is also passed to
            // BalanceRow.checkBalance.
            String sql="select customername from tbl_customers_mst where customerid="+sqlNumber(customerId);
            String r=dbTools2.returnvalue(this,sql);
            labCusDebit1.setText(" للعميل: " + r);
            txtmaincap.setText("الفواتير المطلوب تسديدها من العميل");
            layout3.setVisibility(View.VISIBLE);
            if  (  MPOSStatic.issynctopc  ) {

                // Synced mode sums every debit row, without the positive filter customerBalance
                // uses, and adds the balance-table net.
                totalDue = dbTools2.returnnumber(getApplicationContext(), "SELECT COALESCE((SELECT SUM(invoice_amount) FROM tbl_customers_debit_mst WHERE customerid = " + sqlNumber(customerId) + "), 0) + COALESCE((SELECT SUM(debt_amount - credit_amount) FROM tbl_customers_Balance_mst WHERE customerid = " + sqlNumber(customerId) + "), 0)"    );
            }else {
                totalDue=customerBalance(customerId);
            }
            // Shown at the scale parsed from curnumber; 12.345 at scale 2 shows 12.35.
            BigDecimal vtot= BigDecimal.valueOf(Double.parseDouble(""+totalDue));
            totalAmountView.setText(""+vtot.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP));

            // savedInstanceState is null only on a fresh launch, so the balance check does not
            // repeat when the activity is recreated, for example after rotation.
            if (savedInstanceState == null) {
                BalanceRow.checkBalance(this, customerId, r, false, new CustomerListTask(this, 1));
            }
        }
        // Invoice details
        if (customerType.equals("3")) {
            // customerId holds the invoice number here. Each line is joined to its product name,
            // which is null when the product is missing from tbl_products_trn.
            returnvalue("SELECT  tbl_invoice_mst.products_id , tbl_products_trn.product_name, tbl_invoice_mst.product_price, tbl_invoice_mst.product_quantity  FROM tbl_invoice_mst" +
                    " left join tbl_products_trn on tbl_invoice_mst.products_id=tbl_products_trn.products_id where tbl_invoice_mst.invoice_no="+sqlNumber(customerId));
            labCusDebit.setText("السعر     الكمية");
            labCusDebit1.setText("تفاصيل الفاتورة");
            txtmaincap.setText("تفاصيل الفاتورة");
            layout2.setVisibility(View.INVISIBLE);
        }
        listView = (ListView) findViewById(R.id.listview);
        try {
            // If no query filled the arrays, customerIds is null and the exception is caught
            // below, leaving the list without an adapter.
            for (int i = 0; i < customerIds.length; i++) {
                items.add(new CusListData(customerIds[i], customerNames[i], debits[i], values1[i], values2[i], customerId));
            }
            adapter = new cusListAdapter(this, items, customerType);
            listView.setAdapter(adapter);

            // Payment reminders apply only to the debts and balances lists.
            if (customerType.equals("1") || customerType.equals("5")) {
                buildReminderParties();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // LayoutChangeListener is notified of every layout change of the list.
        listView.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));

        searchField = (EditText) findViewById(R.id.search);
        // Modes 3 and 5 keep the layout's default hint.
        if (customerType.equals("0") || customerType.equals("1"))
            searchField.setHint("بحث باسم العميل");
        if (customerType.equals("2"))
            searchField.setHint("بحث برقم الفاتورة");
        // Search text changes go to MultiTextWatcher with code 1.
        searchField.addTextChangedListener(new MultiTextWatcher(this, 1));
        butprint.setOnClickListener(new CusListClickListener(this, 2));
        butimpcus.setOnClickListener(new CusListClickListener(this, 3));
        butpayfromcu.setOnClickListener(new CusDebitClickListener(this));
        butpayfromdisc.setOnClickListener(new CusListMenuListener(this));
        // The hint text depends on the mode; mode 3 leaves it empty.
        String mismatag="";
        if (customerType.equals("0") || customerType.equals("1"))
            mismatag="انقر على اسم العميل لتفاصيل اكثر";
        if (customerType.equals("2"))
            mismatag="انقر على الفاتورة المراد تسديدها أو اضغط تسديد";
        if (customerType.equals("5"))
            mismatag="انقر على اسم العميل المراد اضافه مبلغ له";
        Snackbar snackbar = Snackbar.make(contentView, mismatag, Snackbar.LENGTH_LONG)
                .setAction("اخفاء", new ClickActionListener(4));
        snackbar.setActionTextColor(Color.RED);
        View snackBarView = snackbar.getView();
        TextView textView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.BLACK);
        // setDuration replaces LENGTH_LONG with 6000 milliseconds.
        snackbar.setDuration(6000);
        snackBarView.setBackgroundColor(Color.YELLOW);
        snackbar.show();
        // With opt3 set, the hint also appears as a warning toast, except on the invoice list.
        if (MPOSStatic.opt3 && !customerType.equals("2")) {
            Toasty.warning(this, mismatag, Toast.LENGTH_SHORT, true).show();
        }
        // Restores the scroll position kept in MPOSStatic.cusscrol; a failure leaves the list at
        // the top.
        try { listView.setSelection(MPOSStatic.cusscrol); }
        catch (Exception ex) {  }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true still lets the menu be displayed.
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the discount item is handled here; any other item returns false so that other
        // handlers can take it.
        if  (item.getItemId()==R.id.mdiscont   ) {
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.cus_debit_layout, null);
            TextView txttotal = (TextView) dialogView.findViewById(R.id.txttotal);
            EditText txtpay = (EditText) dialogView.findViewById(R.id.txtpay);
            EditText txtpayn = (EditText) dialogView.findViewById(R.id.txtpaynote);
            TextView txtntow = (TextView) dialogView.findViewById(R.id.txtntow);
            RadioButton rb2 = (RadioButton) dialogView.findViewById(R.id.rb2);
            RadioButton rb4 = (RadioButton) dialogView.findViewById(R.id.rb4);
            RadioButton rb5 = (RadioButton) dialogView.findViewById(R.id.rb5);
            EditText txtsandno = (EditText)  dialogView.findViewById(R.id.txtsandno);
            TextView lab222 = (TextView) dialogView.findViewById(R.id.lab222);
            // Discounts take no receipt number, so its field and label are hidden, and the rb4 and
            // rb5 choices are disabled.
            txtsandno.setVisibility(View.GONE);
            lab222.setVisibility(View.GONE);
            rb4.setEnabled(false);
            rb5.setEnabled(false);
            CheckBox chkdiscont = (CheckBox) dialogView.findViewById(R.id.chkdiscont);
            TextView textView151 =(TextView) dialogView.findViewById(R.id.textView151);
            textView151.setText("الخصم");
            // The raw totalDue is shown here, without the rounding the payment dialog applies.
            txttotal.setText("" + totalDue);
            // The checkbox is checked and then hidden, so it marks the entry as a discount without
            // letting the user clear it.
            chkdiscont.setChecked(true);
            chkdiscont.setVisibility(View.GONE);
            ImageView buchowcurr = (ImageView) dialogView.findViewById(R.id.buchowcurr);
            if (MPOSStatic.chgcurr == true) buchowcurr.setVisibility(View.VISIBLE);
            buchowcurr.setOnClickListener(new CurrencyOpenListener(CusList.this, txttotal, 1));
            Button butinvdet = (Button) dialogView.findViewById(R.id.butinvdet);
            // Replaces the shared dateButton, so later writes use this dialog's date, which
            // defaults to today.
            dateButton = (Button) dialogView.findViewById(R.id.butcadate);
            dateButton.setText("" + SysCalender.curdate());
            dateButton.setOnClickListener(new CusListClickListener(this, 1));
            txtpay.addTextChangedListener(new ArabicAmountWatcher(txtntow, txtpay, 1));
            butinvdet.setVisibility(View.INVISIBLE);
            txtpay.setText("0");
            txtpay.selectAll();
            AlertDialog.Builder builder1;
            try {
                // The buttons get no listener here; DiscountDialogShowListener receives the input fields
                // once the dialog is shown.
                builder1 = new AlertDialog.Builder(CusList.this)
                        .setView(dialogView).setMessage("خصم لعميل")
                        .setPositiveButton("خصم", null)
                        .setNegativeButton("تراجع", null);
                AlertDialog dialog = builder1.create();
                dialog.setOnShowListener(new DiscountDialogShowListener(CusList.this, txtpay, txttotal, txtpayn, rb4, rb5, 0));
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
         return true; }else{
             return false;
        }
    }

    public final void moveToBalance(String invoiceno, Double v2s, Double c2s, String debitid, Double cid){
        // The fourth parameter, named debitid, is the customer id both in the WHERE clause and in
        // the new row; the fifth, cid, is the amount written as debt_amount. invoice_amount and
        // credit_amount receive the owed remainder and the running paid total.
        String mysql =   "UPDATE tbl_customers_debit_mst set invoice_amount = "+v2s+",credit_amount="+ c2s + " WHERE customerid="+debitid+" and invoice_no = "+invoiceno;
        // The balance row is added only when the update succeeds; its date is read from
        // dateButton.
        if(dbTools2.execSQL(CusList.this,mysql)){
            mysql =   "INSERT INTO tbl_customers_Balance_mst (" +
                    "                             customerid," +
                    "                             open_amount," +
                    "                             debt_amount," +
                    "                             credit_amount," +
                    "                             cb_date," +
                    "                             cb_status," +
                    "                             invoice_no," +
                    "                             notes" +
                    "                         )" +
                    "                         VALUES (" +
                    "                             "+debitid+"," +
                    "                             0," +
                    "                             "+cid+"," +
                    "                             0," +
                    "\t\t\t\t\t\t\t  '"+dateButton.getText().toString()+"'," +
                    "\t\t\t\t\t\t\t  'sd'," +
                    "                             "+invoiceno+"" +
                    ",'من حساب الفواتير الاجل للعميل'" +
                    "                                                     )";
            dbTools2.execSQL(CusList.this,mysql);

        }
    }

    /** Reopens the customer debts list and prints the given receipt. */
    public void printinv(String objin) {
        // The new instance starts in mode "1"; its onCreate finds snadt and opens the receipt
        // print screen. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing CusList in the
        // task, and finish closes this instance.
        Intent intent = new Intent(getApplicationContext(),CusList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("xcustype","1");
        intent.putExtra("snadt",objin);
        startActivity(intent);
        finish();
    }

    /** Shows the date picker for the receipt date. */
    public void ShowDatePicker() {
        // The picked date comes back through CusListDateSetListener, which is attached after
        // show().
        MyDatePicker myDatePicker =new MyDatePicker(this);
        myDatePicker.show();
        myDatePicker.setDateListener(new CusListDateSetListener(this));
    }

    /** Opens the payment reminder editor for a customer row. */
    public void editPayReminder(String details, String name, String paid) {
        double val;
        // A paid amount that does not parse counts as 0. It is formatted by PayReminder.fmt, and
        // CustomerListTask with code 2 is passed to the editor as its callback.
        try {
            val = Double.parseDouble(paid);
        } catch (Exception e) {
            val = 0;
        }
        PayReminder.edit(this, details, name, PayReminder.fmt(val), new CustomerListTask(this, 2));
    }

    public final void moveToBalanceWithTrns(String invoiceno, Double v2s, Double c2s, String customerId, Double amftrn){
        // Same update as moveToBalance, but the moved amount comes from amftrn and the balance row
        // is marked trnsstatuspc 'Y'. settleDebits uses this variant.
        String mysql =   "UPDATE tbl_customers_debit_mst set invoice_amount = "+v2s+",credit_amount="+ c2s + " WHERE customerid="+customerId+" and invoice_no = "+invoiceno;
        if(dbTools2.execSQL(CusList.this,mysql)){
            mysql =   "INSERT INTO tbl_customers_Balance_mst (" +
                    "                             customerid," +
                    "                             open_amount," +
                    "                             debt_amount," +
                    "                             credit_amount," +
                    "                             cb_date," +
                    "                             cb_status," +
                    "                             trnsstatuspc," +
                    "                             invoice_no," +
                    "                             notes" +
                    "                         )" +
                    "                         VALUES (" +
                    "                             "+customerId+"," +
                    "                             0," +
                    "                             "+amftrn+"," +
                    "                             0," +
                    "\t\t\t\t\t\t\t  '"+dateButton.getText().toString()+"'," +
                    "\t\t\t\t\t\t\t  'sd'," +
                    "\t\t\t\t\t\t\t  'Y'," +
                    "                             "+invoiceno+"" +
                    ",'من حساب الفواتير الاجل للعميل'" +
                    "                                                     )";
            dbTools2.execSQL(CusList.this,mysql);

        }
    }

    /** Records the payment in the balance table, then (safe enabled, not a discount) adds
     *  the matching safe entry. */
    public final void insertBalanceRecord(Double fund, String cid,String rrno,String pdisnote,boolean isdiscont,boolean issafepay,String ptypenot) {
        // Discounts get cb_status S and payments rs. rectype is always '0', which is what
        // receiptExists and nextReceiptNumber look for in this table.
        String transaction_type = isdiscont ? "S":"rs";
        String creditype="0";
        String customerInfo = "";
        // The whole fund is one credit with no debt, numbered by rrno. Ids and receipt numbers go
        // through sqlNumber and text through escapeSql, so a non-numeric id or receipt throws
        // before anything is written.
        String mysql = "INSERT INTO tbl_customers_Balance_mst (" +
                "                             customerid," +
                "                             open_amount," +
                "                             debt_amount," +
                "                             credit_amount," +
                "                             cb_date," +
                "                             receiptno," +
                "                             paidtype," +
                "                             rectype," +
                "                             cb_status," +
                "                             trnsstatuspc," +
                "                             WalletID," +
                "                             ShiftNo," +
                "                             notes" +
                "                         )" +
                "                         VALUES (" +
                "                             " + sqlNumber(cid) + "," +
                "                             0," +
                "                             0," +
                "                             " + fund + "," +
                "                             '" + escapeSql(dateButton.getText().toString()) + "'," +
                "                             " + sqlNumber(rrno) + "," +
                "                             '" + escapeSql(ptypenot) + "'," +
                "                             '" + creditype + "'," +
                "                             '" + transaction_type + "'," +
                "                             'N'," +
                "                             " + walletId + "," +
                "                             " + MPOSStatic.shiftid +","+
                "                             '" + escapeSql(pdisnote) + "'" +
                "                         )";
        if (dbTools2.execSQL(getApplicationContext(), mysql)) {
            // The safe entry is added only after the balance row was written, and only for
            // payments; it names the customer and the receipt.
            if (MPOSStatic.safev1 && !isdiscont) {
                try {
                    customerInfo = dbTools2.returnvalue(getApplicationContext(), "select customername from tbl_customers_mst where customerid=" + sqlNumber(cid));
                    customerInfo = " للعميل: " + customerInfo + " سند قبض: " + rrno;
                } catch (Exception ignored) {
                }
                if (issafepay) {
                    dateButton.getText().toString();
                    insertSafeEntry(customerInfo, fund, ptypenot);
                }
            }
        }
    }

    public void returnvalue(String sql) {
        // Takes any SELECT whose first two columns are an id and a name; columns 2 to 4 are read
        // according to the mode below.
        Cursor cursor=null;
        try {
            cursor = this.dbTools2.returndata1(this.getApplicationContext(), sql);
            // A null cursor leaves the previous arrays in place.
            if (cursor == null) {
                return;
            }
            // The arrays are replaced by new ones sized to the row count, so an empty result gives
            // empty arrays.
            this.customerIds = new String[cursor.getCount()];
            this.customerNames = new String[cursor.getCount()];
            this.debits = new String[cursor.getCount()];
            this.values1 = new String[cursor.getCount()];
            this.values2 = new String[cursor.getCount()];

            if ((cursor.getCount()>0) && cursor.moveToFirst()) {
                int i = 0;
                do {
                    try {
                        this.customerIds[i] = cursor.getString(ZERO);
                        this.customerNames[i] = cursor.getString(1);
                        this.debits[i] = cursor.getString(2);

                        try {
                            // In mode 1, debits takes column 2 as a number. If column 3 cannot be
                            // read, the catch stores "0" in values1 and the row is still counted.
                            if (this.customerType.equals("1")) {
                                this.debits[i] = "" + cursor.getDouble(2);
                                String bal = "" + cursor.getDouble(3);
                                if (bal.length() < 1) {
                                    bal = "0";
                                }
                                this.values1[i] = bal;
                            }
                        }catch (Exception ex) {
                            ex.printStackTrace();
                            this.values1[i] = "0";
                        }
                        try {
                            // In mode 5, values1 keeps the positive part of b1 and debits the
                            // positive part of b2; a value that cannot be read becomes "0".
                            if (this.customerType.equals("5")) {
                                try {
                                    this.values1[i] = "" + cursor.getDouble(2);
                                    if (Double.valueOf(this.values1[i]) < 0) this.values1[i] = "0";
                                }catch (Exception ignored) {
                                    this.values1[i] = "0";
                                }
                                try {
                                    this.debits[i] = "" + cursor.getDouble(3);
                                    if (Double.valueOf(this.debits[i]) < 0) this.debits[i] = "0";
                                }catch (Exception ignored) {
                                    this.debits[i] = "0";
                                }
                            }
                            this.values2[i] = "0";
                            // In mode 2, values1 is the open amount as a number and values2 is the
                            // summed quantity.
                            if (this.customerType.equals("2")) {
                                this.values1[i] = "" + cursor.getDouble(3);
                                this.values2[i] = cursor.getString(4);
                            }
                            if (this.customerType.equals("3")) {
                                this.values1[i] = cursor.getString(3);
                            }
                            // i advances only after the row is fully read, so a row that throws is
                            // overwritten by the next one, and the last slots stay null.
                            i++;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            // closedb runs after every successful read.
            dbTools2.closedb();
        } catch (SQLException ex) {
            cursor.close();
            ex.printStackTrace();
        }
    }

    public void returnvaluefpc(String sql) {
        // offlinecusid is sent only in mode 2, where the sql argument carries a customer id; mode
        // 1 passes an empty string, and null is sent.
        Integer offlinecusid = null;
        if (customerType.equals("2")){offlinecusid=Integer.parseInt(sql);}
        List<CustomerBalanceItem> balanceItems = syncProducts.getCustomerBalances(MPOSStatic.tokens, MPOSStatic.username, offlinecusid, null,2);
        // A null list means the fetch failed, and the arrays then keep their previous contents.
        if (balanceItems == null) {
            Toast.makeText(this, "فشل جلب أرصدة العملاء", Toast.LENGTH_SHORT).show();
            return;
        }
        customerIds = new String[balanceItems.size()];
        customerNames = new String[balanceItems.size()];
        debits = new String[balanceItems.size()];
        values1 = new String[balanceItems.size()];
        values2 = new String[balanceItems.size()];
        int i = 0;
        for (CustomerBalanceItem item : balanceItems) {
            try {
                customerIds[i] = String.valueOf(item.getCustomerid());
                customerNames[i] = String.valueOf(item.getCustomername());
                debits[i] = String.valueOf(item.getDebit());
                values1[i] = String.valueOf("0");
                values2[i] = String.valueOf("0");
                if (customerType.equals("1")) {
                     debits[i] = String.valueOf(item.getDebit());
                     values1[i] =String.valueOf("0");
                }
                // Mode 2 rows all get the id "0" and the amount in both debits and values1.
                if (customerType.equals("2")) {
                    customerIds[i] = String.valueOf("0");
                    debits[i] = String.valueOf(item.getDebit());
                    values1[i] =String.valueOf(item.getDebit());
                }
                // As in returnvalue, i advances only on success.
                i++;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /** Live customer balance: unpaid invoice amounts plus debts minus credits of the
     *  balance table. */
    public final double customerBalance(String cusid) {
        // Example: open invoices of 120 plus balance rows with debts 30 and credits 50 give 120 +
        // 30 - 50 = 100. A non-numeric id or a failed query gives 0.
        double b = 0;
        try {
            long id = Long.parseLong(cusid.trim());
            Double v = dbTools2.returnnumber(getApplicationContext(),
                    "SELECT COALESCE((SELECT SUM(invoice_amount) FROM tbl_customers_debit_mst WHERE invoice_amount > 0 AND customerid = "
                            + id + "), 0) + COALESCE((SELECT SUM(debt_amount) - SUM(credit_amount) FROM tbl_customers_Balance_mst WHERE customerid = "
                            + id + "), 0)");
            if (v != null) b = v;
        } catch (Exception e) { }
        return b;
    }

    /** Re-reads the payment reminders and repaints the list and the title badge. */
    public final void refreshReminders() {
        // Reminders are reloaded each time, so edits made elsewhere show up; the adapter is
        // updated only once onCreate has created it.
        Map<String, PayReminder.Rem> map = PayReminder.loadAll(this);
        if (adapter != null) {
            adapter.setPayReminders(map);
            adapter.notifyDataSetChanged();
        }
        // The count uses the parties gathered by buildReminderParties, so it only reflects the
        // list after that has run.
        int due = PayReminder.dueCount(map, reminderParties);
        TextView tv = (TextView) findViewById(R.id.txtmaincap);
        // Mode 5 and the debts list each have their own badge title and plain title.
        if (customerType.equals("5"))
            tv.setText(due > 0 ? PayReminder.titleWithBadge("أرصدة العملاء", due)
                : "الارصدة الافتتاحيه والمبالغ النقدية للعملاء");
        else
            tv.setText(due > 0 ? PayReminder.titleWithBadge("ذمم العملاء", due)
                : "ذمم العملاء - المبالغ المتبقية عند العملاء");
    }

    /** Collects the listed parties with an amount due for the payment reminders, purges
     *  reminders of paid parties and arms the title. */
    public final void buildReminderParties() {
        reminderParties.clear();
        // Mode 5 reads the amount owed through getcusvalue1, and the debts list reads it through
        // getcusvalue.
        boolean credCol = customerType.equals("5");
        for (CusListData it : items) {
            String pid = it.getcusID() == null ? "" : it.getcusID().trim();
            String v = credCol ? it.getcusvalue1() : it.getcusvalue();
            double amt = 0;
            try { amt = Double.parseDouble(v); } catch (Exception e) { amt = 0; }
            // Rows with no id, or with at most 0.001 due, are skipped; a repeated id replaces the
            // earlier entry.
            if (pid.isEmpty() || amt <= 0.001) continue;
            reminderParties.put(pid, new PayReminder.Party(pid, it.getcusName(), amt, PayReminder.fmt(amt)));
        }
        Map<String, PayReminder.Rem> all = PayReminder.loadAll(this);
        // The opening-balance list and the FPC POS mode do not purge paid reminders.
        if (!credCol && (!MPOSStatic.issynctopc || !MPOSStatic.ispos)) {
            PayReminder.purgePaid(CusList.this, all, reminderParties.keySet(), false);
        }
        TextView tv = (TextView) findViewById(R.id.txtmaincap);
        // Clicks on the title go to ActionClickListener6 with code 1.
        tv.setOnClickListener(new ActionClickListener6(this, 1));
        refreshReminders();
        // CustomerListTask with code 0 is posted to the list's message queue, so it runs after the
        // pending layout pass.
        listView.post(new CustomerListTask(this, 0));
    }

    /** Shows the payment dialog for the current customer. */
    public void showCustomerPaymentDialog() {
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.cus_debit_layout, null);
        TextView txttotal = (TextView) dialogView.findViewById(R.id.txttotal);
        EditText txtpay = (EditText) dialogView.findViewById(R.id.txtpay);
        EditText txtpayn = (EditText) dialogView.findViewById(R.id.txtpaynote);
        TextView txtntow = (TextView) dialogView.findViewById(R.id.txtntow);
        RadioButton rb2 = (RadioButton) dialogView.findViewById(R.id.rb2);
        RadioButton rb4 = (RadioButton) dialogView.findViewById(R.id.rb4);
        RadioButton rb5 = (RadioButton) dialogView.findViewById(R.id.rb5);
        CheckBox chkamontbinv = (CheckBox) dialogView.findViewById(R.id.chkamontbinv);
        CheckBox chkdiscont = (CheckBox) dialogView.findViewById(R.id.chkdiscont);

        EditText txtsandno = dialogView.findViewById(R.id.txtsandno);
        // By default the receipt number is one above the highest receipt in either table, and the
        // user may edit it; synced mode below replaces it and locks the field.
        txtsandno.setText("" + nextReceiptNumber());
        txtpay.requestFocus();

        if (MPOSStatic.issynctopc) {
            txtsandno.setEnabled(false);
            Context context1 = getApplicationContext();
            // In synced mode the start value counts every balance row, not just those with rectype
            // '0', and nextReceiptNo may switch it to the yearly series.
            double tset = dbTools2.returnnumber(context1, "SELECT COALESCE(max(receiptno)+1,1) " +
                    "  FROM tbl_customers_credit_mst");
            double tset1 = (double) dbTools2.returnnumber(getApplicationContext(), " SELECT COALESCE(max(receiptno)+1,1) " +
                    "  FROM tbl_customers_Balance_mst ");
            if (tset1 > tset) tset = tset1;
            Double vv = nextReceiptNo(tset);
            txtsandno.setText("" + Long.valueOf(vv.longValue()));
            if (MPOSStatic.issynctopc) {
                // Keep the receipt number above the last stored serial.
                String hcb = dbTools2.returnvalue(getApplicationContext(),
                        "SELECT COALESCE(\n" +
                                "    (SELECT cb\n" +
                                "     FROM tbl_serials_mst\n" +
                                "     ORDER BY id DESC\n" +
                                "     LIMIT 1),\n" +
                                "    0\n" +
                                ") AS cb");
                // The receipt must stay above the last stored serial cb: a computed 120 with cb
                // 125 becomes 126, while cb 100 leaves 120. A non-numeric cb makes parseLong throw
                // out of this method.
                long lhcb = Long.parseLong(hcb);
                if (lhcb >= vv.longValue()) {
                    lhcb = Double.valueOf(lhcb + 1.0).longValue();
                    txtsandno.setText("" + lhcb);
                }
            }
        }

        rb4.setOnClickListener(new MultiActionClickListener2(this, rb4, 2));

        // totalDue is shown rounded to the scale parsed from curnumber.
        BigDecimal vs = BigDecimal.valueOf(Double.parseDouble("" + totalDue));
        txttotal.setText("" + vs.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP));
        // Payments hide the discount checkbox and leave it cleared, the opposite of the discount
        // dialog.
        chkdiscont.setVisibility(View.GONE);
        chkdiscont.setChecked(false);
        ImageView buchowcurr = (ImageView) dialogView.findViewById(R.id.buchowcurr);
        if (MPOSStatic.chgcurr) buchowcurr.setVisibility(View.VISIBLE);
        buchowcurr.setOnClickListener(new CurrencyOpenListener(this, txttotal, 0));
        Button butinvdet = (Button) dialogView.findViewById(R.id.butinvdet);
        dateButton = (Button) dialogView.findViewById(R.id.butcadate);
        dateButton.setText("" + SysCalender.curdate());
        // Reuses the shared dateButton as the discount dialog does, with listener code 0 here and
        // 1 there.
        dateButton.setOnClickListener(new CusListClickListener(this, 0));
        txtpay.addTextChangedListener(new ArabicAmountWatcher(txtntow, txtpay, 0));
        butinvdet.setVisibility(View.INVISIBLE);
        txtpay.setText("0");
        txtpay.selectAll();
        AlertDialog.Builder builder1;
        try {
            builder1 = new AlertDialog.Builder(this).setView(dialogView).setMessage("يمكنك تسديد المبلغ كاملا أو جزء منه")
                    .setPositiveButton("تسديد", null).setNegativeButton(R.string.txtback, null);
            AlertDialog dialog = builder1.create();
            // DialogShowListener4 receives every input field; the negative button uses
            // R.string.txtback.
            dialog.setOnShowListener(new DialogShowListener4(this, txtsandno, txtpay, txttotal, chkamontbinv, txtpayn, rb4, rb5, chkdiscont, 0));
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Next receipt number after the highest one in the credit and balance tables. */
    public final long nextReceiptNumber() {
        // Each read falls back to 1 on failure. Example: highest credit receipt 57 and highest
        // rectype '0' balance receipt 60 give 61; empty tables give 1.
        long tset = 1, tset1 = 1;
        try {
            tset = dbTools2.returnnumber(getApplicationContext(), "SELECT CAST(COALESCE(MAX(receiptno), 0) + 1 AS int)   FROM tbl_customers_credit_mst").longValue();
        } catch (Exception e){}
        try {
            tset1 = dbTools2.returnnumber(getApplicationContext(), "SELECT CAST(COALESCE(MAX(receiptno), 0) + 1 AS int)   FROM tbl_customers_Balance_mst where rectype='0' ").longValue();
        } catch (Exception ex){}
        return tset1 > tset ? tset1 : tset;
    }

}//END CLASS
