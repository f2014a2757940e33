package melveno.reports;

import static melveno.reports.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PcServerStandIn;

/** Customers, payments, statements, reminders and messages, from the dashboard as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private MPOSMainActivity dash;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        db = helper.getWritableDatabase();
        // customer 7 bought on credit twice: invoice 101 (30) and 102 (50); customer 8 owes nothing
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername, customermobile) VALUES (7,'Ali Saleh','0501234567')");
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername, customermobile) VALUES (8,'Omar Zaid','0509999999')");
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_time, invoice_type) VALUES (101,7,'P1',10,3,'2024-01-10','10:00:00','1')");
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_time, invoice_type) VALUES (102,7,'P1',25,2,'2024-01-12','11:00:00','1')");
        db.execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (7,101,30,0)");
        db.execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (7,102,50,0)");
        MPOSStatic.logged = MPOSStatic.issynctopc = MPOSStatic.ispos = false;
        MPOSStatic.tokens = "";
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

    /** The customer menu, from its dashboard tile. */
    private CusMain customers() throws Exception {
        if (dash == null) dash = AppStart.dashboard();
        return AppStart.open(dash, R.id.layoutcus);
    }

    /** A customer list, by the button of the customer menu that opens it. */
    private CusList list(int button) throws Exception {
        CusList screen = AppStart.open(customers(), button);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The row view of that position in a list screen. */
    private static android.view.View row(android.app.Activity screen, int position) {
        ListView rows = screen.findViewById(R.id.listview);
        return rows.getAdapter().getView(position, null, rows);
    }

    /** The open invoices of customer 7: the amounts-due list, then a tap on his row. */
    private CusList invoicesOf7() throws Exception {
        CusList due = list(R.id.butdebitcus);
        row(due, 0).performClick();
        CusList screen = (CusList) AppStart.follow(due);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Presses a dialog button; listeners given to the builder run through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog opened last, once its show listener (which wires its buttons) has run. */
    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A customer is saved from the form (a short name is refused), edited from the list and deleted after the confirmation. */
    @Test
    public void customerAddedEditedAndDeleted() throws Exception {
        cusadd form = AppStart.open(customers(), R.id.butaddcus);
        ((TextView) form.findViewById(R.id.txtcusname)).setText("Sami");
        form.findViewById(R.id.butsave).performClick();
        assertEquals(0, number("SELECT count(*) FROM tbl_customers_mst WHERE customername='Sami'"), 0);
        ((TextView) form.findViewById(R.id.txtcusname)).setText("Sami Nabil");
        ((TextView) form.findViewById(R.id.txtcusphone)).setText("0551112223");
        form.findViewById(R.id.butsave).performClick();
        assertEquals(1, number("SELECT count(*) FROM tbl_customers_mst WHERE customername='Sami Nabil' AND customermobile='0551112223'"), 0);

        CusList all = list(R.id.butfindcus); // by name: Ali Saleh, Omar Zaid, Sami Nabil
        row(all, 2).performClick();
        cusadd again = (cusadd) AppStart.follow(all);
        assertEquals("Sami Nabil", ((TextView) again.findViewById(R.id.txtcusname)).getText().toString());
        again.findViewById(R.id.butdel).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT count(*) FROM tbl_customers_mst WHERE customername='Sami Nabil'"), 0);
        assertEquals(CusList.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone's address book as the contacts provider would give it (two numbers). */
    public static class PhoneBook extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(android.net.Uri uri, String[] cols, String sel, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id", "display_name", "data1"});
            c.addRow(new Object[]{11, "Huda Ahmed", "0561112233"});
            c.addRow(new Object[]{12, "Karim Fathi", "0564445566"});
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The import button asks for the contacts permission; once it is granted the phone's contacts become customers. */
    @Test
    public void customersImportedFromThePhone() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        CusList all = list(R.id.butfindcus);
        all.findViewById(R.id.butimpcus).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(all).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        all.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, number("SELECT count(*) FROM tbl_customers_mst WHERE customername='Karim Fathi' AND customermobile='0564445566'"), 0);
        assertEquals(4, all.adapter.getCount());
    }

    /** The list in its modes reads what each mode's query gives. */
    @Test
    public void listModes() throws Exception {
        assertEquals(2, list(R.id.butfindcus).adapter.getCount());

        CusList due = list(R.id.butdebitcus);
        assertEquals(1, due.adapter.getCount());
        assertEquals("7", due.adapter.getItem(0).getcusID());
        assertEquals(80, Double.parseDouble(due.adapter.getItem(0).getcusvalue()), 0.001);

        db.execSQL("INSERT INTO tbl_customers_Balance_mst(customerid, open_amount, debt_amount, credit_amount) VALUES (8,0,0,15)");
        CusList balances = list(R.id.butcusbalnc);
        // customer 7 owes 80 (second column), customer 8 is owed 15 (first column)
        assertEquals("80.0", balances.adapter.getItem(0).getcusvalue1());
        assertEquals("15.0", balances.adapter.getItem(1).getcusvalue());

        CusList invoices = invoicesOf7();
        assertEquals(2, invoices.adapter.getCount());
        assertEquals("101", invoices.adapter.getItem(0).getcusID());
        assertEquals("80.00", invoices.totalAmountView.getText().toString());
    }

    /** A payment settles the oldest invoice first; an amount of zero is refused; the voucher goes to print. */
    @Test
    public void paymentGoesToTheOldestInvoiceFirst() throws Exception {
        CusList screen = invoicesOf7();
        screen.findViewById(R.id.butpaidcus).performClick();
        AlertDialog dialog = latest();
        EditText pay = dialog.findViewById(R.id.txtpay);
        ((EditText) dialog.findViewById(R.id.txtpaynote)).setText("cash payment");
        pay.setText("0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(0, number("SELECT count(*) FROM tbl_customers_credit_mst"), 0);

        pay.setText("40");
        String receipt = ((EditText) dialog.findViewById(R.id.txtsandno)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, number("SELECT invoice_amount FROM tbl_customers_debit_mst WHERE invoice_no=101"), 0.001);
        assertEquals(40, number("SELECT invoice_amount FROM tbl_customers_debit_mst WHERE invoice_no=102"), 0.001);
        assertEquals(30, number("SELECT credit_amount FROM tbl_customers_credit_mst WHERE invoice_no=101"), 0.001);
        assertEquals(10, number("SELECT credit_amount FROM tbl_customers_credit_mst WHERE invoice_no=102"), 0.001);
        assertEquals(0, number("SELECT count(*) FROM tbl_safe_mst"), 0); // the safe's sales-box option is off on a fresh install
        CusList again = (CusList) AppStart.follow(screen);
        Intent print = shadowOf(again).getNextStartedActivity();
        assertEquals(printsnadActivity.class.getName(), print.getComponent().getClassName());
        assertEquals(receipt, print.getStringExtra("snadt"));
    }

    /** Synced POS mode: a tap on the customer in the amounts-due list opens the payment dialog at once, showing his total due. */
    @Test
    public void syncedPosPaymentDialogShowsTheTotalDue() throws Exception {
        CusList due = list(R.id.butdebitcus);
        MPOSStatic.issynctopc = MPOSStatic.ispos = true;
        try {
            row(due, 0).performClick();
            AppStart.follow(due);
            assertEquals("80.00", ((TextView) latest().findViewById(R.id.txttotal)).getText().toString());
        } finally {
            MPOSStatic.issynctopc = MPOSStatic.ispos = false;
        }
    }

    /** Payment rules: a used voucher number is refused; more than the total needs the extra-amount box ticked; with the safe's sales-box option on, the whole amount goes into the safe. */
    @Test
    public void paymentRules() throws Exception {
        db.execSQL("INSERT INTO tbl_customers_credit_mst(customerid, invoice_no, credit_amount, receiptno) VALUES (8,0,5,77)");
        customers();
        safeActivity safe = AppStart.open(dash, R.id.layoutsafe);
        android.widget.Switch salesBox = safe.findViewById(R.id.safev1);
        salesBox.setPressed(true); // a user's tap
        salesBox.performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        CusList screen = invoicesOf7();
        screen.findViewById(R.id.butpaidcus).performClick();
        AlertDialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.txtpaynote)).setText("cash payment");
        ((EditText) dialog.findViewById(R.id.txtsandno)).setText("77");
        ((EditText) dialog.findViewById(R.id.txtpay)).setText("10");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.txtsandno)).setText("78");
        ((EditText) dialog.findViewById(R.id.txtpay)).setText("100");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        android.widget.CheckBox more = dialog.findViewById(R.id.chkamontbinv);
        assertEquals(android.view.View.VISIBLE, more.getVisibility());
        more.setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // both invoices are settled; the 20 over them stays on his balance and in the safe as received
        assertEquals(0, number("SELECT sum(invoice_amount) FROM tbl_customers_debit_mst WHERE customerid=7"), 0.001);
        assertEquals(20, number("SELECT sum(credit_amount) - sum(debt_amount) FROM tbl_customers_Balance_mst WHERE customerid=7"), 0.001);
        assertEquals(100, number("SELECT debt_amount FROM tbl_safe_mst"), 0.001);
    }

    /** An opening balance entered on the balances list, then a discount that takes it before the invoices. */
    @Test
    public void openingBalanceAndDiscount() throws Exception {
        CusList balances = list(R.id.butcusbalnc);
        row(balances, 1).performClick(); // customer 8
        AlertDialog dialog = latest();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rbadd2)).setChecked(true); // payment voucher: he owes it
        ((EditText) dialog.findViewById(R.id.txtcanote)).setText("opening balance");
        ((EditText) dialog.findViewById(R.id.txtcaamont)).setText("25");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(25, number("SELECT sum(debt_amount) - sum(credit_amount) FROM tbl_customers_Balance_mst WHERE customerid=8"), 0.001);
        assertNotNull(shadowOf(balances).getNextStartedActivity().getStringExtra("snadt2"));

        db.execSQL("INSERT INTO tbl_customers_Balance_mst(customerid, open_amount, debt_amount, credit_amount) VALUES (7,0,20,0)");
        CusList screen = invoicesOf7();
        screen.onMenuItemClick(new RoboMenuItem(R.id.mdiscont));
        AlertDialog discount = latest();
        ((EditText) discount.findViewById(R.id.txtpay)).setText("25");
        ((EditText) discount.findViewById(R.id.txtpaynote)).setText("loyal customer");
        discount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 20 of the discount clears the opening balance, the other 5 comes off invoice 101
        assertEquals(25, number("SELECT invoice_amount FROM tbl_customers_debit_mst WHERE invoice_no=101"), 0.001);
        assertEquals(0, number("SELECT count(*) FROM tbl_safe_mst"), 0);
    }

    /** A receipt voucher on the balances list sets his whole credit (an earlier one too) against his open invoices, oldest first, and each row then shows له and عليه as the reopened list does. */
    @Test
    public void receiptVoucherPaysHisInvoicesWithHisWholeCredit() throws Exception {
        db.execSQL("INSERT INTO tbl_customers_Balance_mst(customerid, open_amount, debt_amount, credit_amount) VALUES (7,0,0,20)");
        db.execSQL("INSERT INTO tbl_customers_Balance_mst(customerid, open_amount, debt_amount, credit_amount) VALUES (8,0,20,0)");
        CusList balances = list(R.id.butcusbalnc);
        String[] amounts = {"30", "50"}; // 7 owes 60 and is left owing 30; 8 owes 20 and is put 30 in credit
        for (int i = 0; i < 2; i++) {
            row(balances, i).performClick();
            AlertDialog dialog = latest();
            ((android.widget.RadioButton) dialog.findViewById(R.id.rbadd1)).setChecked(true); // receipt voucher: he pays it
            ((EditText) dialog.findViewById(R.id.txtcanote)).setText("cash received");
            ((EditText) dialog.findViewById(R.id.txtcaamont)).setText(amounts[i]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertEquals("0/30,30/20", AppStart.value(db, "SELECT group_concat(invoice_amount || '/' || credit_amount) FROM tbl_customers_debit_mst WHERE customerid=7"));
        CusList reopened = list(R.id.butcusbalnc);
        for (int i = 0; i < 2; i++) {
            for (int id : new int[]{R.id.cusvalue, R.id.cusvalue1}) {
                assertEquals(((TextView) row(reopened, i).findViewById(id)).getText().toString(), ((TextView) row(balances, i).findViewById(id)).getText().toString());
            }
        }
    }

    /** The statement of the customer on the invoices list comes out as a PDF with his invoices. */
    @Test
    public void statementPdf() throws Exception {
        CusList screen = invoicesOf7();
        screen.findViewById(R.id.butprint).performClick();
        shadowOf(latest()).clickOnItem(0);
        Intent view = null;
        for (int i = 0; i < 1200 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view = shadowOf(app).getNextStartedActivity();
            if (view != null && !"application/pdf".equals(view.getType())) view = null;
            Thread.sleep(25);
        }
        assertNotNull(view);
        try (java.io.InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            String text = PdfTextExtractor.getTextFromPage(new PdfReader(in), 1);
            assertTrue(text, text.contains("101"));
        }
    }

    /** The sale screen's menu opens the quick lookup, which shows a balance by name or by a scanned card. */
    @Test
    public void quickBalanceLookup() throws Exception {
        dash = AppStart.dashboard();
        SaleList sale = AppStart.open(dash, R.id.layoutstartsale);
        sale.onMenuItemClick(new RoboMenuItem(R.id.mcusblance));
        qculblance screen = (qculblance) AppStart.follow(sale);
        android.widget.AutoCompleteTextView name = screen.findViewById(R.id.txtfindcus);
        name.setText("Ali");
        shadowOf(Looper.getMainLooper()).idle();
        name.getOnItemClickListener().onItemClick(new android.widget.ListView(screen) {
            @Override public Object getItemAtPosition(int position) { return "Ali Saleh"; }
        }, null, 0, 0);
        assertTrue(((TextView) screen.findViewById(R.id.txttotalcb)).getText().toString().startsWith("80"));

        // by barcode: the scanner leaves the card code in bdata and the poll picks the customer
        db.execSQL("UPDATE tbl_customers_mst SET customerbr='C77' WHERE customerid=8");
        db.execSQL("INSERT INTO tbl_customers_Balance_mst(customerid, open_amount, debt_amount, credit_amount) VALUES (8,0,12,0)");
        screen.findViewById(R.id.butbarcode).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        MPOSStatic.bdata = "C77";
        for (int i = 0; i < 3000 && MPOSStatic.bdata.length() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Omar Zaid", name.getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.txttotalcb)).getText().toString().startsWith("12"));
    }

    /** A customer whose invoices and debts disagree is offered the repair, which waits behind the licence. */
    @Test
    public void balanceRepairIsOfferedAndGated() throws Exception {
        db.execSQL("UPDATE tbl_customers_debit_mst SET invoice_amount=45 WHERE invoice_no=102");
        CusList screen = invoicesOf7();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(propur.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(45, number("SELECT invoice_amount FROM tbl_customers_debit_mst WHERE invoice_no=102"), 0.001);
    }

    /** The repair screen (behind the licence, so built as the invoices list starts it) stays open after its settle, its form cleared. */
    @Test
    public void balanceRepairSettleClearsTheForm() {
        cusfix screen = Robolectric.buildActivity(cusfix.class, new Intent(app, cusfix.class).putExtra("CusID", "7")).setup().get();
        assertEquals("80.00", ((TextView) screen.findViewById(R.id.txtcusbl)).getText().toString());
        screen.findViewById(R.id.butretinv).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) screen.findViewById(R.id.txtcusname)).getText().toString());
        assertEquals("0.00", ((TextView) screen.findViewById(R.id.txtcusbl)).getText().toString());
        assertTrue(!screen.isFinishing());
    }

    /** The repair screen's settle button refuses without a type or a customer, then settles by the chosen type as ReportHolder2 case 8 does. */
    @Test
    public void balanceRepairSettlesByType() {
        db.execSQL("INSERT INTO tbl_customers_credit_mst(customerid, invoice_no, credit_amount, receiptno) VALUES (7,0,20,1)"); // paid 20, no invoice marked
        db.execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (8,103,40,0)"); // owes 40 with no invoice behind it
        cusfix screen = Robolectric.buildActivity(cusfix.class, new Intent(app, cusfix.class).putExtra("CusID", "7")).setup().get();
        android.view.View settle = screen.findViewById(R.id.butsettle);
        android.widget.RadioButton invoices = screen.findViewById(R.id.rblah);
        android.widget.AutoCompleteTextView name = screen.findViewById(R.id.txtcusname);
        settle.performClick();
        assertEquals("يجب تحديد نوع التسوية", ShadowToast.getTextOfLatestToast());
        invoices.setChecked(true);
        settle.performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        String rows = "SELECT group_concat(invoice_amount || '/' || credit_amount) FROM tbl_customers_debit_mst WHERE customerid=7";
        assertEquals("10/20,50/0", AppStart.value(db, rows)); // the 20 paid marks the oldest invoice

        name.setText(""); // no customer (the balance type is checked again)
        settle.performClick();
        java.util.ArrayList<android.view.View> tip = new java.util.ArrayList<>();
        ErrorTip.current.getContentView().findViewsWithText(tip, "اسم العميل غير موجود", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        name.setText("Omar Zaid");
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle.performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        // a counted debt of 40 and an uncounted credit of 40: his balance now matches his debts
        assertEquals("40/0/rs,0/40/sd", AppStart.value(db, "SELECT group_concat(debt_amount || '/' || credit_amount || '/' || cb_status) FROM (SELECT * FROM tbl_customers_Balance_mst WHERE customerid=8 ORDER BY cb_status)"));
        assertEquals("40.00", ((TextView) screen.findViewById(R.id.txtcusk)).getText().toString());

        db.execSQL("UPDATE tbl_customers_credit_mst SET credit_amount=5"); // the payment was 5: 15 is owed again
        name.setText("");
        name.setText("Ali Saleh");
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        invoices.setChecked(true);
        settle.performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("25/5,50/0", AppStart.value(db, rows));
    }

    /** A reminder due today is counted in the debts list title and listed in the daily popup; a paid-up customer's is not. */
    @Test
    public void dueReminderIsCounted() throws Exception {
        for (String id : new String[]{"7", "8"}) {
            PayReminder.Rem rem = new PayReminder.Rem();
            rem.id = id;
            rem.due = PayReminder.today();
            PayReminder.save(app, rem);
        }
        PayReminder.shownKeys.clear();
        CusList due = list(R.id.butdebitcus);
        assertTrue(((TextView) due.findViewById(R.id.txtmaincap)).getText().toString().contains("1 مستحق"));
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(1, PayReminder.dueCount(PayReminder.loadAll(app), due.reminderParties));
    }

    /** The debt reminder text, from the row's message button, goes to WhatsApp or SMS; without a number or a messaging app nothing is sent. */
    @Test
    public void debtReminderByWhatsApp() throws Exception {
        CusList due = list(R.id.butdebitcus);
        row(due, 0).findViewById(R.id.butsendsms).performClick();
        Activitysendsms screen = (Activitysendsms) AppStart.follow(due);
        String text = screen.messageEdit.getText().toString();
        assertTrue(text, text.contains("Ali Saleh"));
        assertTrue(text, text.contains("80"));
        screen.phoneNumberEdit.setText("");
        screen.findViewById(R.id.butsndw).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.phoneNumberEdit.setText("+966 501234567");
        screen.findViewById(R.id.butsndw).performClick();
        Intent wa = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", wa.getPackage());
        assertEquals("966501234567@s.whatsapp.net", wa.getStringExtra("jid"));
        assertEquals(text, wa.getStringExtra(Intent.EXTRA_TEXT));

        // by SMS: refused while the phone has no messaging app, handed to it once there is one
        screen.findViewById(R.id.send_button).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        android.content.ComponentName sms = new android.content.ComponentName("com.example.sms", "com.example.sms.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("smsto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, filter);
        screen.findViewById(R.id.send_button).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:+966 501234567", sent.getDataString());
        assertEquals(text, sent.getStringExtra("sms_body"));
    }

    /** The customer's location is saved from the device fix and opened in maps. */
    @Test
    public void locationSavedAndOpenedInMaps() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.7136);
        fix.setLongitude(46.6753);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        CusList all = list(R.id.butfindcus);
        row(all, 0).findViewById(R.id.butcgps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(latest(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(24.7136, number("SELECT latitude FROM tbl_customers_mst WHERE customerid=7"), 1e-6);

        row(all, 0).findViewById(R.id.butcgps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        Intent maps = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertTrue(maps.getDataString().contains("destination=24.7136000,46.6753000"));
    }

    /** A POS device linked to the PC server logs in; the balances come from the server, and a receipt is sent there and kept locally. */
    @Test
    public void balancesFromThePcServer() throws Exception {
        AppStart.online();

        PcServerStandIn pc = PcServerStandIn.start();
        try {
            pc.users.put("ali", "1234");
            pc.add("getcustomers", "{customerid:7,customername:'Ali Saleh',customermobile:'0501234567'}")
                    .add("getcustomers", "{customerid:8,customername:'Omar Zaid',customermobile:'0509999999'}");
            pc.ledger.add(com.google.gson.JsonParser.parseString("{cb_seq:1,customerid:7,cb_date:'2024-01-10',paidtype:1,debt_amount:80,credit_amount:0,transferred:false}"));
            // the device is linked to the server (address, user, password hash) and set up as a POS
            db.execSQL("INSERT INTO tbl_synctopc_mst (id,serverip,pusername,ppassword) VALUES (1,?,?,?)",
                    new Object[]{pc.url(), "ali", passhash.hashPassword("1234")});
            db.execSQL("UPDATE sys_setting_mst SET ispos='true'");
            dash = AppStart.dashboard();
            login in = (login) AppStart.follow(dash);
            ((EditText) in.findViewById(R.id.edtPassword)).setText("1234");
            in.loginButton.performClick();
            waitFor(in::isFinishing);

            CusMain main = customers();
            assertEquals(android.view.View.GONE, main.findViewById(R.id.butaddcus).getVisibility());
            main.findViewById(R.id.butdebitcus).performClick();
            CustomerBalances balances = (CustomerBalances) AppStart.follow(main);
            waitFor(() -> balances.adapter.getItemCount() > 0);
            assertEquals(1, balances.adapter.getItemCount());
            assertTrue(balances.txtTotal.getText().toString(), balances.txtTotal.getText().toString().contains("80.00"));

            balances.openPaymentDialog(balances.adapter.getAllItems().get(0));
            androidx.appcompat.app.AlertDialog pay = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            EditText amount = pay.findViewById(R.id.txtPayAmount);
            ((EditText) pay.findViewById(R.id.txtPayDocNo)).setText("5");
            amount.setText("");
            pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(pay.isShowing());
            amount.setText("30");
            pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> number("SELECT count(*) FROM tbl_customers_Balance_mst") > 0);
            assertEquals(50, pc.balance(7), 0.001);
            assertEquals(30, number("SELECT credit_amount FROM tbl_customers_Balance_mst WHERE customerid=7 AND receiptno=5"), 0.001);
        } finally {
            pc.stop();
        }
    }

    /** Text of the first page of the PDF that ask hands to a viewer; the file provider keeps its roots per test here. */
    private String nextPdf(Runnable ask) throws Exception {
        java.util.Map<?, ?> roots = org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache");
        roots.clear();
        ask.run();
        try {
            for (int i = 0; i < 1200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent view = shadowOf(app).getNextStartedActivity();
                if (view != null && "application/pdf".equals(view.getType())) {
                    try (java.io.InputStream in = app.getContentResolver().openInputStream(view.getData())) {
                        return PdfTextExtractor.getTextFromPage(new PdfReader(in), 1);
                    }
                }
                Thread.sleep(25);
            }
            throw new AssertionError("no PDF");
        } finally {
            roots.clear();
        }
    }

    /** The A4 print of a payment voucher (he owes it) taken on the balances list shows its amount, as the 80 mm print reads it. */
    @Test
    public void paymentVoucherA4ShowsItsAmount() throws Exception {
        CusList balances = list(R.id.butcusbalnc);
        row(balances, 1).performClick(); // customer 8
        AlertDialog dialog = latest();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rbadd2)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.txtcanote)).setText("opening balance");
        ((EditText) dialog.findViewById(R.id.txtcaamont)).setText("25");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        printsnadActivity print = Robolectric.buildActivity(printsnadActivity.class, shadowOf(balances).getNextStartedActivity()).setup().get();
        String text = nextPdf(() -> print.findViewById(R.id.butpa4).performClick());
        assertTrue(text, text.contains("Omar Zaid") && text.contains("25.00"));
    }

    /** The balances-check report of the customer menu sets each customer's recorded balance (his open invoices)
     *  against the one his movements give, not against his credit limit. */
    @Test
    public void balanceCheckReportComparesTheBalances() throws Exception {
        db.execSQL("UPDATE tbl_customers_mst SET debt_balance=500 WHERE customerid=7"); // his credit limit
        db.execSQL("UPDATE tbl_customers_debit_mst SET invoice_amount=45 WHERE invoice_no=102");
        CusMain menu = customers();
        String text = nextPdf(() -> menu.findViewById(R.id.butreport).performClick());
        // recorded 75, from his invoices 80: 5 apart
        assertTrue(text, text.contains("Ali Saleh") && text.contains("5.00") && !text.contains("500"));
    }

    /** The repair screen's fix shows the repaired balance; without a customer its two buttons do nothing. */
    @Test
    public void balanceRepairFixReloadsAndNeedsACustomer() {
        db.execSQL("UPDATE tbl_customers_debit_mst SET invoice_amount=45 WHERE invoice_no=102");
        cusfix screen = Robolectric.buildActivity(cusfix.class, new Intent(app, cusfix.class).putExtra("CusID", "7")).setup().get();
        TextView balance = screen.findViewById(R.id.txtcusbl);
        assertEquals("75.00", balance.getText().toString());
        screen.findViewById(R.id.butreport).performClick();
        assertEquals("80.00", balance.getText().toString());
        ((TextView) screen.findViewById(R.id.txtcusname)).setText("");
        screen.findViewById(R.id.butreport).performClick();
        screen.findViewById(R.id.butretinv).performClick();
        assertEquals("0.00", balance.getText().toString());
    }
}
