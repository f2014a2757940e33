package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Suppliers, the cash safe, expenses and vouchers, from the dashboard as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class SuppliersTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private MPOSMainActivity dash;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        db = helper.getWritableDatabase();
        // supplier 3 sold on credit twice: purchase 201 (40) and 202 (60); supplier 4 is owed nothing
        db.execSQL("INSERT INTO tbl_supplier_mst(supplierid, suppliername, suppliermobile) VALUES (3,'Omar Traders','0501112222')");
        db.execSQL("INSERT INTO tbl_supplier_mst(supplierid, suppliername, suppliermobile) VALUES (4,'Nile Foods','0503334444')");
        db.execSQL("INSERT INTO tbl_purchases_mst(invoice_no, supplierid, products_id, product_price, product_quantity, invoice_date, invoice_type) VALUES (201,3,'P1',4,10,'2024-01-09','1')");
        db.execSQL("INSERT INTO tbl_purchases_mst(invoice_no, supplierid, products_id, product_price, product_quantity, invoice_date, invoice_type) VALUES (202,3,'P1',6,10,'2024-01-11','1')");
        db.execSQL("INSERT INTO tbl_supplier_debit_mst(supplierid, invoice_no, invoice_amount, credit_amount) VALUES (3,201,40,0)");
        db.execSQL("INSERT INTO tbl_supplier_debit_mst(supplierid, invoice_no, invoice_amount, credit_amount) VALUES (3,202,60,0)");
        dash = AppStart.dashboard();
    }

    @After
    public void close() {
        helper.close();
    }

    private double number(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getDouble(0) : -1;
        }
    }

    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The supplier menu, opened from its dashboard tile. */
    private supplier_main suppliers() throws Exception {
        return AppStart.open(dash, R.id.layousupplier);
    }

    /** A supplier is added from the form (a short name is refused), listed, and edited from the list. */
    @Test
    public void supplierAddedAndEdited() throws Exception {
        supadd form = AppStart.open(suppliers(), R.id.butaddcus);
        ((TextView) form.findViewById(R.id.txtcusname)).setText("Sam");
        form.findViewById(R.id.butsave).performClick();
        assertEquals(2, number("SELECT count(*) FROM tbl_supplier_mst"), 0);
        ((TextView) form.findViewById(R.id.txtcusname)).setText("Delta Supply");
        ((TextView) form.findViewById(R.id.txtcusphone)).setText("0554443332");
        form.findViewById(R.id.butsave).performClick();
        assertEquals(1, number("SELECT count(*) FROM tbl_supplier_mst WHERE suppliername='Delta Supply' AND supplierstatus='A'"), 0);

        supplier_list all = AppStart.open(suppliers(), R.id.butfindcus); // by name: Delta Supply, Nile Foods, Omar Traders
        ListView rows = all.findViewById(R.id.listview);
        rows.getAdapter().getView(0, null, rows).performClick();
        supadd edit = (supadd) AppStart.follow(all);
        assertEquals("Delta Supply", ((TextView) edit.findViewById(R.id.txtcusname)).getText().toString());
        ((TextView) edit.findViewById(R.id.txtcusname)).setText("Nile Foods"); // another supplier's name
        edit.findViewById(R.id.butsave).performClick();
        assertEquals(1, number("SELECT count(*) FROM tbl_supplier_mst WHERE suppliername='Delta Supply'"), 0);
        ((TextView) edit.findViewById(R.id.txtcusname)).setText("Delta Supply Co");
        ((TextView) edit.findViewById(R.id.txtcusphone)).setText("0557778889");
        edit.findViewById(R.id.butsave).performClick();
        assertEquals(1, number("SELECT count(*) FROM tbl_supplier_mst WHERE suppliername='Delta Supply Co' AND suppliermobile='0557778889' AND supplierstatus='U'"), 0);
    }

    /** A supplier_list screen, by the button of the supplier menu that opens it. */
    private supplier_list list(int button) throws Exception {
        supplier_list screen = AppStart.open(suppliers(), button);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The invoices of supplier 3: the amounts-due list, then a click on his row. */
    private supplier_list invoicesOf3() throws Exception {
        supplier_list due = list(R.id.butdebitcus);
        ListView rows = due.findViewById(R.id.listview);
        rows.getAdapter().getView(0, null, rows).performClick();
        supplier_list screen = (supplier_list) AppStart.follow(due);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Text of the first page of the next PDF handed to a viewer (the report threads run off the main thread). */
    private String nextPdf() throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent in = shadowOf(app).getNextStartedActivity();
            if (in != null && "application/pdf".equals(in.getType())) {
                try (java.io.InputStream s = app.getContentResolver().openInputStream(in.getData())) {
                    return com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new com.itextpdf.text.pdf.PdfReader(s), 1);
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no PDF");
    }

    /** The list in its modes reads what each mode's query gives. */
    @Test
    public void listModes() throws Exception {
        assertEquals(2, list(R.id.butfindcus).adapter.getCount());

        supplier_list due = list(R.id.butdebitcus);
        assertEquals(1, due.adapter.getCount());
        assertEquals(100, Double.parseDouble(due.adapter.getItem(0).getcusvalue()), 0.001);

        db.execSQL("INSERT INTO tbl_supplier_Balance_mst(supplierid, open_amount, debt_amount, credit_amount) VALUES (4,0,15,0)");
        supplier_list balances = list(R.id.butsupbalnc);
        // supplier 3 is owed 100 (second column); supplier 4 paid 15 ahead (first column)
        assertEquals(100, Double.parseDouble(balances.adapter.getItem(0).getcusvalue()), 0.001);
        assertEquals(15, Double.parseDouble(balances.adapter.getItem(1).getcusvalue1()), 0.001);

        supplier_list invoices = invoicesOf3();
        assertEquals(2, invoices.adapter.getCount());
        assertEquals("100.00", invoices.totalTextView.getText().toString());
    }

    /** A payment settles the oldest purchase first; an amount of zero is refused; with the safe's supplier option on it is paid out of the safe; the voucher goes to print. */
    @Test
    public void paymentGoesToTheOldestInvoiceFirst() throws Exception {
        safeActivity safe = AppStart.open(dash, R.id.layoutsafe);
        tap(safe.findViewById(R.id.safev2));
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        supplier_list screen = invoicesOf3();
        screen.findViewById(R.id.butpaidsup).performClick();
        AlertDialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.txtpaynote)).setText("cash payment");
        EditText pay = dialog.findViewById(R.id.txtpay);
        pay.setText("0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(0, number("SELECT count(*) FROM tbl_supplier_credit_mst"), 0);

        pay.setText("50");
        String voucher = ((EditText) dialog.findViewById(R.id.txtsandno)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=201"), 0.001);
        assertEquals(50, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=202"), 0.001);
        assertEquals(50, number("SELECT sum(credit_amount) FROM tbl_supplier_credit_mst WHERE receiptno=" + voucher), 0.001);
        assertEquals(50, number("SELECT credit_amount FROM tbl_safe_mst WHERE notes LIKE '%" + voucher + "'"), 0.001);
        supplier_list again = (supplier_list) AppStart.follow(screen);
        Intent print = shadowOf(again).getNextStartedActivity();
        assertEquals(printsnadActivity.class.getName(), print.getComponent().getClassName());
        assertEquals(voucher, print.getStringExtra("snadtsup"));
    }

    /** The balances list's voucher refuses an empty amount with its tip, as it does a zero one. */
    @Test
    public void balanceVoucherWithAnEmptyAmountIsRefused() throws Exception {
        supplier_list balances = list(R.id.butsupbalnc);
        ListView rows = balances.findViewById(R.id.listview);
        rows.getAdapter().getView(0, null, rows).performClick();
        AlertDialog dialog = latest();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rbadd1)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.txtcanote)).setText("opening balance");
        ((EditText) dialog.findViewById(R.id.txtcaamont)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(0, number("SELECT count(*) FROM tbl_supplier_Balance_mst"), 0);

        ((EditText) dialog.findViewById(R.id.txtcaamont)).setText("25");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(25, number("SELECT credit_amount FROM tbl_supplier_Balance_mst WHERE supplierid=3"), 0.001);
    }

    /** A discount comes off the oldest purchase and leaves the safe alone. */
    @Test
    public void discountFromSupplier() throws Exception {
        supplier_list screen = invoicesOf3();
        screen.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.mdiscont));
        AlertDialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.txtpay)).setText("30");
        ((EditText) dialog.findViewById(R.id.txtpaynote)).setText("early payment");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(10, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=201"), 0.001);
        assertEquals(60, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=202"), 0.001);
        assertEquals(0, number("SELECT count(*) FROM tbl_safe_mst"), 0);

        // a discount larger than what is still owed clears the purchases and keeps the rest as his balance
        screen.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.mdiscont));
        dialog = latest();
        ((EditText) dialog.findViewById(R.id.txtpay)).setText("100");
        ((EditText) dialog.findViewById(R.id.txtpaynote)).setText("year-end discount");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, number("SELECT sum(invoice_amount) FROM tbl_supplier_debit_mst WHERE supplierid=3"), 0.001);
        assertEquals(-30, screen.getBalance("3"), 0.001);
    }

    /** After a payment that first uses up his opening balance, the print button of a supplier's invoices gives his
     *  detailed statement (the amount moved from the balance to the invoices is not counted twice); on the amounts-due
     *  list it gives the suppliers still owed. */
    @Test
    public void statementPdf() throws Exception {
        db.execSQL("INSERT INTO tbl_supplier_Balance_mst(supplierid, open_amount, debt_amount, credit_amount, sb_date, notes) VALUES (3,0,0,30,'2024-01-05','opening')");
        supplier_list screen = invoicesOf3();
        screen.findViewById(R.id.butpaidsup).performClick();
        AlertDialog pay = latest();
        ((EditText) pay.findViewById(R.id.txtpay)).setText("50");
        ((EditText) pay.findViewById(R.id.txtpaynote)).setText("cash payment");
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(20, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=201"), 0.001);

        invoicesOf3().findViewById(R.id.butprint).performClick();
        shadowOf(latest()).clickOnItem(0);
        String text = nextPdf();
        // 30 + 40 + 60 owed, 50 paid: 80 left
        assertTrue(text, text.contains("Omar Traders") && text.contains("201") && text.contains("202") && text.contains("opening"));
        assertTrue(text, text.contains("50.00") && text.contains("130.00") && text.contains("80.00") && !text.contains("100.00"));

        list(R.id.butdebitcus).findViewById(R.id.butprint).performClick();
        shadowOf(latest()).clickOnItem(0);
        String due = nextPdf();
        assertTrue(due, due.contains("Omar Traders") && due.contains("80.00") && !due.contains("Nile Foods"));
    }

    /** A supplier whose invoices and payments disagree is offered the repair, which waits behind the licence. */
    @Test
    public void balanceRepairIsOfferedAndGated() throws Exception {
        db.execSQL("UPDATE tbl_supplier_debit_mst SET invoice_amount=45 WHERE invoice_no=202");
        supplier_list screen = invoicesOf3();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(propur.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(45, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=202"), 0.001);
    }

    /** The balance of one account is fixed by id from the credits it received (the list's search code opens it). */
    @Test
    public void balanceFixedById() throws Exception {
        db.execSQL("INSERT INTO tbl_supplier_credit_mst(supplierid, invoice_no, credit_amount, receiptno) VALUES (3,201,25,9)");
        supplier_list due = list(R.id.butdebitcus);
        ((EditText) due.findViewById(R.id.search)).setText("77391986");
        due.findViewById(R.id.butprint).performClick();
        fixsup fix = (fixsup) AppStart.follow(due);
        ((EditText) fix.findViewById(R.id.txtcusid)).setText("3");
        fix.findViewById(R.id.butfix).performClick(); // no name looked up yet: nothing is changed
        assertEquals(40, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=201"), 0.001);
        ((android.widget.RadioButton) fix.findViewById(R.id.rb1)).setChecked(true);
        fix.findViewById(R.id.butfind).performClick();
        assertEquals("Omar Traders", ((TextView) fix.findViewById(R.id.txtcusname)).getText().toString());
        fix.findViewById(R.id.butfix).performClick();
        assertEquals(15, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=201"), 0.001);
        assertEquals(25, number("SELECT credit_amount FROM tbl_supplier_debit_mst WHERE invoice_no=201"), 0.001);
    }

    /** The repair screen (behind the licence, so built as the invoices list starts it) settles by invoices:
     *  the 50 paid but not marked on any invoice clears the oldest and goes on to the next. */
    @Test
    public void balanceRepairSettlesByInvoices() {
        db.execSQL("UPDATE tbl_supplier_debit_mst SET invoice_amount=invoice_amount-10, credit_amount=10"); // 10 of each marked paid
        db.execSQL("INSERT INTO tbl_supplier_credit_mst(supplierid, invoice_no, credit_amount, receiptno) VALUES (3,0,70,9)"); // 70 paid
        supfix fix = org.robolectric.Robolectric.buildActivity(supfix.class, new Intent(app, supfix.class).putExtra("SupplierID", "3")).setup().get();
        ((android.widget.RadioButton) fix.findViewById(R.id.rblah)).setChecked(true);
        fix.findViewById(R.id.butretinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("0/40,30/30", AppStart.value(db, "SELECT group_concat(invoice_amount || '/' || credit_amount) FROM tbl_supplier_debit_mst WHERE supplierid=3"));
    }

    /** The row's bell sets a payment reminder (a week ahead by default), which is not yet due; one due today is counted in the title, a paid-up supplier's is not. */
    @Test
    public void supplierPaymentReminders() throws Exception {
        supplier_list due = list(R.id.butdebitcus);
        ListView rows = due.findViewById(R.id.listview);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.butremind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PayReminder.Rem saved = PayReminder.loadAll(app).get(PayReminder.supId("3"));
        assertEquals(PayReminder.dateAfterDays(7), saved.due);
        assertEquals(0, PayReminder.dueCount(PayReminder.loadAll(app), due.partyMap));
        assertEquals("المبالغ المتبقية للموردين", ((TextView) due.findViewById(R.id.txtmaincap)).getText().toString());

        for (String id : new String[]{"3", "4"}) {
            PayReminder.Rem rem = new PayReminder.Rem();
            rem.id = PayReminder.supId(id);
            rem.due = PayReminder.today();
            PayReminder.save(app, rem);
        }
        supplier_list again = list(R.id.butdebitcus);
        assertEquals(1, PayReminder.dueCount(PayReminder.loadAll(app), again.partyMap));
        assertTrue(((TextView) again.findViewById(R.id.txtmaincap)).getText().toString().contains("1"));
    }

    /** A user's tap on a switch (its listeners act only on a pressed switch). */
    private static void tap(android.widget.Switch sw) {
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
    }

    /** Deposits and withdrawals go into the safe (an empty amount is refused); the balance is by payment type. */
    @Test
    public void safeDepositsAndWithdrawals() throws Exception {
        db.execSQL("INSERT INTO tbl_safe_mst(debt_amount, credit_amount, notes, paidtype, WalletID) VALUES (20,0,'cheque','5',0)");
        safeActivity safe = AppStart.open(dash, R.id.layoutsafe);
        safe.findViewById(R.id.rb2cash).performClick();
        ((android.widget.RadioButton) safe.findViewById(R.id.rb2)).setChecked(true);
        ((EditText) safe.findViewById(R.id.txtsafenotes)).setText("opening cash");
        safe.findViewById(R.id.butaddtsafe).performClick(); // amount still 0
        assertEquals(1, number("SELECT count(*) FROM tbl_safe_mst"), 0);
        AlertDialog before = latest();
        ((EditText) safe.findViewById(R.id.txtsafeamont)).setText("");
        safe.findViewById(R.id.butaddtsafe).performClick(); // an empty amount: no confirmation either
        assertSame(before, latest());

        ((EditText) safe.findViewById(R.id.txtsafeamont)).setText("100");
        safe.findViewById(R.id.butaddtsafe).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        ((android.widget.RadioButton) safe.findViewById(R.id.rb1)).setChecked(true);
        ((EditText) safe.findViewById(R.id.txtsafeamont)).setText("30");
        ((EditText) safe.findViewById(R.id.txtsafenotes)).setText("to the bank");
        safe.findViewById(R.id.butaddtsafe).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(100, number("SELECT debt_amount FROM tbl_safe_mst WHERE notes='opening cash'"), 0.001);
        assertEquals(30, number("SELECT credit_amount FROM tbl_safe_mst WHERE notes='to the bank'"), 0.001);
        assertTrue(safe.txtsafebalnce.getText().toString(), safe.txtsafebalnce.getText().toString().startsWith("70"));
        safe.findViewById(R.id.rb5chaq).performClick();
        assertTrue(safe.txtsafebalnce.getText().toString().startsWith("20"));
    }

    /** With the safe option "expenses come out of the safe" on, an expense larger than the safe is warned of, and a recorded one is taken from it. */
    @Test
    public void expenseRecordedFromTheSafe() throws Exception {
        db.execSQL("INSERT INTO tbl_safe_mst(debt_amount, credit_amount, notes, paidtype, WalletID) VALUES (80,0,'cash','0',0)");
        safeActivity safe = AppStart.open(dash, R.id.layoutsafe);
        tap(safe.findViewById(R.id.safev3));
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        try (Cursor c = db.rawQuery("SELECT safev3 FROM sys_setting_mst", null)) { c.moveToFirst(); assertEquals("true", c.getString(0)); }

        PaidActivity paid = AppStart.open(dash, R.id.layoupaid);
        EditText amount = paid.findViewById(R.id.txtexamont);
        paid.notesField.setText("Rent");
        paid.extraNotesField.setText("");
        amount.setText("50");
        paid.findViewById(R.id.butaddtsafe).performClick(); // no statement
        assertEquals(0, number("SELECT count(*) FROM tbl_expenditure_mst"), 0);

        paid.extraNotesField.setText("January");
        ((android.widget.RadioButton) paid.findViewById(R.id.rb2)).setChecked(true); // cash
        amount.setText("500");
        paid.findViewById(R.id.butaddtsafe).performClick();
        AlertDialog tooMuch = latest();
        assertNotNull(tooMuch);
        tooMuch.dismiss();
        amount.setText("50");
        paid.findViewById(R.id.butaddtsafe).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(50, number("SELECT paid_amount FROM tbl_expenditure_mst WHERE extranote='January'"), 0.001);
        assertEquals(1, number("SELECT count(*) FROM tbl_expenditure_cod WHERE expendituretxt='Rent'"), 0);
        assertEquals(50, number("SELECT credit_amount FROM tbl_safe_mst WHERE notes='Rent-January'"), 0.001);
    }

    /** A screen that a drawer row of the dashboard opens. */
    @SuppressWarnings("unchecked")
    private <T extends android.app.Activity> T drawer(int row) throws Exception {
        dash.onMenuClick(dash.findViewById(row));
        return (T) AppStart.follow(dash);
    }

    /** An expense and a safe entry are deleted by number (an unknown number is refused). */
    @Test
    public void expenseAndSafeEntryDeleted() throws Exception {
        db.execSQL("INSERT INTO tbl_expenditure_cod(expenditure_seq, expendituretxt, expenditure_status) VALUES (1,'Rent','A')");
        db.execSQL("INSERT INTO tbl_expenditure_mst(expenditure_seq, expenditureid, paid_amount, extranote, expenditure_status, WalletID) VALUES (5,1,40,'March','0',0)");
        db.execSQL("INSERT INTO tbl_safe_mst(safe_seq, debt_amount, credit_amount, notes, paidtype, WalletID) VALUES (9,60,0,'deposit','0',0)");
        delamontfse screen = drawer(R.id.drw_safedel);
        ((android.widget.RadioButton) screen.findViewById(R.id.rb1)).setChecked(true); // expense
        screen.txtins.setText("6");
        screen.findViewById(R.id.butdelinv).performClick();
        assertEquals(ShadowAlertDialog.getLatestAlertDialog(), null);
        screen.txtins.setText("5");
        screen.findViewById(R.id.butdelinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT count(*) FROM tbl_expenditure_mst"), 0);

        ((android.widget.RadioButton) screen.findViewById(R.id.rb2)).setChecked(true); // safe entry
        screen.txtins.setText("9");
        screen.findViewById(R.id.butdelinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT count(*) FROM tbl_safe_mst WHERE safe_seq=9"), 0);

        // entries saved without notes are found by number too
        db.execSQL("INSERT INTO tbl_expenditure_mst(expenditure_seq, expenditureid, paid_amount, expenditure_status, WalletID) VALUES (7,1,40,'0',0)");
        db.execSQL("INSERT INTO tbl_safe_mst(safe_seq, debt_amount, paidtype, WalletID) VALUES (10,60,'0',0)");
        ((android.widget.RadioButton) screen.findViewById(R.id.rb1)).setChecked(true);
        screen.txtins.setText("7");
        screen.findViewById(R.id.butdelinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT count(*) FROM tbl_expenditure_mst"), 0);
        ((android.widget.RadioButton) screen.findViewById(R.id.rb2)).setChecked(true);
        screen.txtins.setText("10");
        screen.findViewById(R.id.butdelinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT count(*) FROM tbl_safe_mst WHERE safe_seq=10"), 0);
    }

    /** Cancelling a supplier payment voucher puts its amounts back on the purchases it paid; an opening balance is cancelled by number. */
    @Test
    public void paymentVoucherCancelled() throws Exception {
        db.execSQL("UPDATE tbl_supplier_debit_mst SET invoice_amount=0, credit_amount=40 WHERE invoice_no=201");
        db.execSQL("UPDATE tbl_supplier_debit_mst SET invoice_amount=50, credit_amount=10 WHERE invoice_no=202");
        db.execSQL("INSERT INTO tbl_supplier_credit_mst(debitid, supplierid, invoice_no, credit_amount, credittype, receiptno) VALUES (1,3,201,40,'rs',7)");
        db.execSQL("INSERT INTO tbl_supplier_credit_mst(debitid, supplierid, invoice_no, credit_amount, credittype, receiptno) VALUES (2,3,202,10,'rs',7)");
        delsnad screen = drawer(R.id.drw_vouchdel);
        screen.findViewById(R.id.rbsup).performClick();
        ((android.widget.RadioButton) screen.findViewById(R.id.rbsup)).setChecked(true);
        ((android.widget.RadioButton) screen.findViewById(R.id.rb1)).setChecked(true); // payment voucher
        screen.invoiceInput.setText("8");
        screen.findViewById(R.id.butdelinv).performClick();
        assertEquals(ShadowAlertDialog.getLatestAlertDialog(), null);
        screen.invoiceInput.setText("7");
        screen.findViewById(R.id.butdelinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(40, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=201"), 0.001);
        assertEquals(60, number("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE invoice_no=202"), 0.001);
        assertEquals(0, number("SELECT count(*) FROM tbl_supplier_credit_mst WHERE receiptno=7"), 0);

        db.execSQL("INSERT INTO tbl_supplier_Balance_mst(sb_seq, supplierid, open_amount, debt_amount, credit_amount, notes) VALUES (3,4,0,0,70,'opening')");
        ((android.widget.RadioButton) screen.findViewById(R.id.rb4)).setChecked(true); // opening balance
        screen.invoiceInput.setText("3");
        screen.findViewById(R.id.butdelinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT count(*) FROM tbl_supplier_Balance_mst WHERE sb_seq=3 AND credit_amount=70"), 0);

        db.execSQL("INSERT INTO tbl_supplier_Balance_mst(sb_seq, supplierid, open_amount, debt_amount, credit_amount) VALUES (4,4,0,0,70)");
        screen.invoiceInput.setText("4"); // saved without notes
        screen.findViewById(R.id.butdelinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT count(*) FROM tbl_supplier_Balance_mst WHERE sb_seq=4"), 0);
    }

    /** Picks the entry of that text in an autocomplete field, as a tap on its drop-down row does. */
    private static void pick(android.widget.AutoCompleteTextView field, String text) {
        field.setText(text);
        field.getOnItemClickListener().onItemClick(new ListView(field.getContext()) {
            @Override public Object getItemAtPosition(int position) { return text; }
        }, null, 0, 0);
    }

    /** A balance is moved from a customer to a supplier (an empty amount is refused). */
    @Test
    public void balanceTransferredFromCustomerToSupplier() throws Exception {
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername) VALUES (7,'Ali Saleh')");
        trnsferbcs screen = drawer(R.id.drw_transfer);
        ((android.widget.Spinner) screen.findViewById(R.id.stype)).setSelection(1); // customer to supplier
        shadowOf(Looper.getMainLooper()).idle();
        pick(screen.findViewById(R.id.txtcusname), "Ali Saleh");
        pick(screen.findViewById(R.id.txtsupname2), "Nile Foods");
        EditText amount = screen.findViewById(R.id.txtcaamont);
        amount.setText("");
        screen.findViewById(R.id.butretinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT count(*) FROM tbl_supplier_Balance_mst"), 0);
        amount.setText("25");
        screen.findViewById(R.id.butretinv).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(25, number("SELECT sum(debt_amount) + sum(credit_amount) FROM tbl_customers_Balance_mst WHERE customerid=7"), 0.001);
        assertEquals(25, number("SELECT sum(debt_amount) + sum(credit_amount) FROM tbl_supplier_Balance_mst WHERE supplierid=4"), 0.001);
    }

    /** Wallets are added (a used number is refused) and disabled; a safe deposit and an expense go to the wallet picked. */
    @Test
    public void walletsAndADepositToOne() throws Exception {
        WalletsActivity wallets = drawer(R.id.drw_wallets);
        for (String[] w : new String[][]{{"W1", "Bank card"}, {"W1", "Twice"}, {"W2", "Mobile wallet"}}) {
            wallets.findViewById(R.id.btnAddWallet).performClick();
            AlertDialog d = latest();
            ((EditText) d.findViewById(R.id.edtWalletNumber)).setText(w[0]);
            ((EditText) d.findViewById(R.id.edtWalletName)).setText(w[1]);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            d.dismiss();
        }
        assertEquals(2, number("SELECT count(*) FROM tbl_wallets WHERE WalletNumber IN ('W1','W2')"), 0);
        WalletsActivity.WalletItem mobile = null;
        for (WalletsActivity.WalletItem w : wallets.adapter.items) if ("W2".equals(w.walletNumber)) mobile = w;
        wallets.onDisableClick(mobile);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT IsActive FROM tbl_wallets WHERE WalletNumber='W2'"), 0);

        safeActivity safe = AppStart.open(dash, R.id.layoutsafe);
        safe.findViewById(R.id.rb4card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WalletSearchDialog picker = (WalletSearchDialog) safe.getSupportFragmentManager().findFragmentByTag("wallet_search");
        WalletSearchAdapter.WalletResult card = null;
        for (WalletSearchAdapter.WalletResult r : picker.adapter.results) {
            assertTrue(!"W2".equals(r.walletNumber)); // the disabled wallet is not offered
            if ("W1".equals(r.walletNumber)) card = r;
        }
        picker.adapter.listener.onResultClick(card);
        ((android.widget.RadioButton) safe.findViewById(R.id.rb2)).setChecked(true);
        ((EditText) safe.findViewById(R.id.txtsafeamont)).setText("35");
        ((EditText) safe.findViewById(R.id.txtsafenotes)).setText("card sales");
        safe.findViewById(R.id.butaddtsafe).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(card.walletID, number("SELECT WalletID FROM tbl_safe_mst WHERE notes='card sales' AND paidtype='4'"), 0);
        assertTrue(safe.txtsafebalnce.getText().toString().startsWith("35"));

        // an expense paid from that wallet
        PaidActivity paid = AppStart.open(dash, R.id.layoupaid);
        paid.notesField.setText("Fees");
        paid.extraNotesField.setText("card fees");
        ((EditText) paid.findViewById(R.id.txtexamont)).setText("4");
        android.widget.RadioButton fromWallet = paid.findViewById(R.id.rb4);
        fromWallet.setChecked(true);
        fromWallet.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker = (WalletSearchDialog) paid.getSupportFragmentManager().findFragmentByTag("wallet_search");
        picker.adapter.listener.onResultClick(card);
        paid.findViewById(R.id.butaddtsafe).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(card.walletID, number("SELECT WalletID FROM tbl_expenditure_mst WHERE extranote='card fees' AND expenditure_status='4'"), 0);
    }

    /** The printed list of suppliers shows each one's balance under its balance heading (supplier 3 is owed 100). */
    @Test
    public void supplierListPdfShowsTheBalance() throws Exception {
        supplier_list all = list(R.id.butfindcus);
        all.findViewById(R.id.butprint).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        String text = nextPdf();
        assertTrue(text, text.contains("Omar Traders") && java.util.regex.Pattern.compile("(^|\\s)100(\\.00)?(\\s|$)").matcher(text).find());
    }
}
