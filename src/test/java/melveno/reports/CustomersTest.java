package melveno.reports;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** Customers, payments, statements, reminders and messages (issue 11), through the screens as they are wired. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        helper = new DatabaseHelper(app);
        helper.copyDataBase();
        db = helper.getWritableDatabase();
        // customer 7 bought on credit twice: invoice 101 (30) and 102 (50); customer 8 owes nothing
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername, customermobile) VALUES (7,'Ali Saleh','0501234567')");
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername, customermobile) VALUES (8,'Omar Zaid','0509999999')");
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_time, invoice_type) VALUES (101,7,'P1',10,3,'2024-01-10','10:00:00','1')");
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_time, invoice_type) VALUES (102,7,'P1',25,2,'2024-01-12','11:00:00','1')");
        db.execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (7,101,30,0)");
        db.execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (7,102,50,0)");
        MPOSStatic.issynctopc = false;
        MPOSStatic.ispos = false;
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

    private CusList list(String mode, String id) {
        Intent in = new Intent(app, CusList.class).putExtra("xcustype", mode);
        if (id != null) in.putExtra("CusID", id);
        CusList screen = Robolectric.buildActivity(CusList.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Presses a dialog button; listeners given to the builder run through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file of that name under the directory, searched through its subdirectories. */
    private static java.io.File find(java.io.File dir, String name) {
        java.io.File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return null;
        for (java.io.File f : files) {
            java.io.File hit = f.isDirectory() ? find(f, name) : (f.getName().equals(name) ? f : null);
            if (hit != null) return hit;
        }
        return null;
    }

    /** The dialog opened last, once its show listener (which wires its buttons) has run. */
    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Job 1: a customer is saved from the form (a short name is refused), then deleted after the confirmation. */
    @Test
    public void customerAddedAndDeleted() {
        cusadd form = Robolectric.buildActivity(cusadd.class).setup().get();
        ((TextView) form.findViewById(R.id.txtcusname)).setText("Sami");
        form.findViewById(R.id.butsave).performClick();
        assertEquals(0, number("SELECT count(*) FROM tbl_customers_mst WHERE customername='Sami'"), 0);

        ((TextView) form.findViewById(R.id.txtcusname)).setText("Sami Nabil");
        ((TextView) form.findViewById(R.id.txtcusphone)).setText("0551112223");
        form.findViewById(R.id.butsave).performClick();
        double id = number("SELECT customerid FROM tbl_customers_mst WHERE customername='Sami Nabil' AND customermobile='0551112223'");
        assertTrue(id > 8);

        Intent edit = new Intent(app, cusadd.class).putExtra("Cusinfo", "U").putExtra("CusID", String.valueOf((long) id));
        cusadd again = Robolectric.buildActivity(cusadd.class, edit).setup().get();
        assertEquals("Sami Nabil", ((TextView) again.findViewById(R.id.txtcusname)).getText().toString());
        again.findViewById(R.id.butdel).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, number("SELECT count(*) FROM tbl_customers_mst WHERE customername='Sami Nabil'"), 0);
        assertEquals(CusList.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 2: the list in its five modes reads what each mode's query gives. */
    @Test
    public void listModes() {
        CusList all = list("0", null);
        assertEquals(2, all.adapter.getCount());

        CusList due = list("1", null);
        assertEquals(1, due.adapter.getCount());
        assertEquals("7", due.adapter.getItem(0).getcusID());
        assertEquals(80, Double.parseDouble(due.adapter.getItem(0).getcusvalue()), 0.001);

        db.execSQL("INSERT INTO tbl_customers_Balance_mst(customerid, open_amount, debt_amount, credit_amount) VALUES (8,0,0,15)");
        CusList balances = list("5", null);
        // customer 7 owes 80 (second column), customer 8 is owed 15 (first column)
        assertEquals("80.0", balances.adapter.getItem(0).getcusvalue1());
        assertEquals("15.0", balances.adapter.getItem(1).getcusvalue());

        CusList invoices = list("2", "7");
        assertEquals(2, invoices.adapter.getCount());
        assertEquals("101", invoices.adapter.getItem(0).getcusID());
        assertEquals("80.00", invoices.totalAmountView.getText().toString());

        CusList lines = list("3", "102");
        assertEquals(1, lines.adapter.getCount());
        assertEquals("2", lines.adapter.getItem(0).getcusvalue1());
    }

    /** Job 3: a payment settles the oldest invoice first; an amount of zero is refused; the voucher is printed. */
    @Test
    public void paymentGoesToTheOldestInvoiceFirst() {
        CusList screen = list("2", "7");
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
        assertEquals(40, number("SELECT sum(debt_amount) FROM tbl_safe_mst"), 0.001);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CusList.class.getName(), next.getComponent().getClassName());
        assertEquals(receipt, next.getStringExtra("snadt"));
    }

    /** Job 3: an opening balance entered on the balances list, then a discount that takes it before the invoices. */
    @Test
    public void openingBalanceAndDiscount() {
        CusList balances = list("5", null);
        ListView rows = balances.findViewById(R.id.listview);
        rows.getAdapter().getView(1, null, rows).performClick(); // customer 8
        AlertDialog dialog = latest();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rbadd2)).setChecked(true); // payment voucher: he owes it
        ((EditText) dialog.findViewById(R.id.txtcanote)).setText("opening balance");
        ((EditText) dialog.findViewById(R.id.txtcaamont)).setText("25");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(25, number("SELECT sum(debt_amount) - sum(credit_amount) FROM tbl_customers_Balance_mst WHERE customerid=8"), 0.001);
        assertNotNull(shadowOf(balances).getNextStartedActivity().getStringExtra("snadt2"));

        db.execSQL("INSERT INTO tbl_customers_Balance_mst(customerid, open_amount, debt_amount, credit_amount) VALUES (7,0,20,0)");
        CusList screen = list("2", "7");
        android.view.MenuItem item = new org.robolectric.fakes.RoboMenuItem(R.id.mdiscont);
        screen.onMenuItemClick(item);
        AlertDialog discount = latest();
        ((EditText) discount.findViewById(R.id.txtpay)).setText("25");
        ((EditText) discount.findViewById(R.id.txtpaynote)).setText("loyal customer");
        discount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 20 of the discount clears the opening balance, the other 5 comes off invoice 101
        assertEquals(25, number("SELECT invoice_amount FROM tbl_customers_debit_mst WHERE invoice_no=101"), 0.001);
        assertEquals(0, number("SELECT count(*) FROM tbl_safe_mst"), 0);
    }

    /** Job 4: the statement of the customer on the invoices list comes out as a PDF with his invoices. */
    @Test
    public void statementPdf() throws Exception {
        CusList screen = list("2", "7");
        screen.findViewById(R.id.butprint).performClick();
        shadowOf(latest()).clickOnItem(0);
        Intent view = null;
        for (int i = 0; i < 400 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view = shadowOf(app).getNextStartedActivity();
            if (view != null && !"application/pdf".equals(view.getType())) view = null;
            Thread.sleep(25);
        }
        assertNotNull(view);
        java.io.File pdf = find(app.getDataDir(), view.getData().getLastPathSegment());
        if (pdf == null) pdf = find(app.getExternalFilesDir(null).getParentFile(), view.getData().getLastPathSegment());
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("101"));
    }

    /** Job 5: the quick lookup shows a customer's balance when his name is picked or his card is scanned. */
    @Test
    public void quickBalanceLookup() throws Exception {
        qculblance screen = Robolectric.buildActivity(qculblance.class).setup().get();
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
        for (int i = 0; i < 300 && MPOSStatic.bdata.length() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Omar Zaid", name.getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.txttotalcb)).getText().toString().startsWith("12"));
    }

    /** Job 6: a reminder due today is counted in the debts list title and listed in the daily popup. */
    @Test
    public void dueReminderIsCounted() {
        PayReminder.Rem rem = new PayReminder.Rem();
        rem.id = "7";
        rem.name = "Ali Saleh";
        rem.due = PayReminder.today();
        PayReminder.save(app, rem);
        PayReminder.shownKeys.clear();
        CusList due = list("1", null);
        assertTrue(((TextView) due.findViewById(R.id.txtmaincap)).getText().toString().contains("1 مستحق"));
        assertNotNull(ShadowAlertDialog.getLatestDialog());

        // a reminder for customer 8, who owes nothing, is not counted
        PayReminder.Rem paid = new PayReminder.Rem();
        paid.id = "8";
        paid.due = PayReminder.today();
        PayReminder.save(app, paid);
        assertEquals(1, PayReminder.dueCount(PayReminder.loadAll(app), due.reminderParties));
    }

    /** Job 7: the debt reminder text goes to WhatsApp; without a number nothing is sent. */
    @Test
    public void debtReminderByWhatsApp() {
        Intent in = new Intent(app, Activitysendsms.class).putExtra("smstype", "cussms").putExtra("smsno", "7");
        Activitysendsms screen = Robolectric.buildActivity(Activitysendsms.class, in).setup().get();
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
    }

    /** Job 8: the customer's location is saved from the device fix and opened in maps. */
    @Test
    public void locationSavedAndOpenedInMaps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.7136);
        fix.setLongitude(46.6753);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        CusList all = list("0", null);
        ListView rows = all.findViewById(R.id.listview);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.butcgps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(latest(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(24.7136, number("SELECT latitude FROM tbl_customers_mst WHERE customerid=7"), 1e-6);

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.butcgps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        Intent maps = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertTrue(maps.getDataString().contains("destination=24.7136000,46.6753000"));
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

    /** Job 1: contacts are read from the phone, narrowed by the filter, and the ticked one is handed back. */
    @Test
    public void contactPickedFromThePhone() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        ContactsPickerActivity picker = Robolectric.buildActivity(ContactsPickerActivity.class).setup().get();
        for (int i = 0; i < 200 && picker.contactsAdapter.getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, picker.contactsAdapter.getCount());
        picker.filterEditText.setText("karim");
        assertEquals(1, picker.contactsAdapter.getCount());
        ListView rows = picker.contactsListView;
        ((android.widget.CheckBox) picker.contactsAdapter.getView(0, null, rows).getTag()).setChecked(true);
        picker.doneButton.performClick();
        Intent result = shadowOf(picker).getResultIntent();
        java.util.ArrayList<Contact> picked = result.getParcelableArrayListExtra("SelectedContacts");
        assertEquals(1, picked.size());
        assertEquals("0564445566", picked.get(0).phone);
    }

    /** Job 5: a customer whose invoices and debts disagree is offered the repair, which waits behind the licence. */
    @Test
    public void balanceRepairIsOfferedAndGated() {
        MPOSStatic.mainload = true; // as at process start: the dashboard loads the settings and licence state
        Robolectric.buildActivity(MPOSMainActivity.class).setup();
        db.execSQL("UPDATE tbl_customers_debit_mst SET invoice_amount=45 WHERE invoice_no=102");
        CusList screen = list("2", "7");
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(propur.class.getName(), next.getComponent().getClassName());
        assertEquals(45, number("SELECT invoice_amount FROM tbl_customers_debit_mst WHERE invoice_no=102"), 0.001);
    }

    /** The PC server of the POS mode, on this machine: customer balances and the payment voucher endpoint. */
    private static com.sun.net.httpserver.HttpServer pcServer(java.util.List<String> posted) throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/Products/customerbalances", x -> reply(x, "{\"success\":true,\"data\":[{\"customerid\":\"7\",\"customername\":\"Ali Saleh\",\"debit\":80,\"credit\":0,\"currency_id\":1,\"currency_name\":\"SAR\",\"customermobile\":\"0501234567\"}]}"));
        server.createContext("/api/Products/addcustomerpayment", x -> {
            posted.add(new String(x.getRequestBody().readAllBytes(), "UTF-8"));
            reply(x, "{\"success\":true,\"rectype\":1,\"amount\":30,\"serial\":\"R-5\",\"customername\":\"Ali Saleh\",\"currency_name\":\"SAR\"}");
        });
        server.start();
        return server;
    }

    private static void reply(com.sun.net.httpserver.HttpExchange x, String json) throws java.io.IOException {
        byte[] b = json.getBytes("UTF-8");
        x.getResponseHeaders().add("Content-Type", "application/json");
        x.sendResponseHeaders(200, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    /** Job 9: in POS mode the balances come from the PC server, and a receipt is sent there before it is kept locally. */
    @Test
    public void balancesFromThePcServer() throws Exception {
        java.util.List<String> posted = new java.util.ArrayList<>();
        com.sun.net.httpserver.HttpServer server = pcServer(posted);
        try {
            MPOSStatic.issynctopc = true;
            MPOSStatic.ispos = true;
            MPOSStatic.pcserverip = "http://localhost:" + server.getAddress().getPort() + "/";
            RetrofitClient.reset();
            // the session token the server gave at login: a JWT valid for an hour
            String claims = "{\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            MPOSStatic.tokens = "h." + android.util.Base64.encodeToString(claims.getBytes("UTF-8"), android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP) + ".s";
            CusMain main = Robolectric.buildActivity(CusMain.class).setup().get();
            main.findViewById(R.id.butdebitcus).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            CustomerBalances balances = Robolectric.buildActivity(CustomerBalances.class, open).setup().get();
            for (int i = 0; i < 300 && balances.adapter.getItemCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(1, balances.adapter.getItemCount());
            assertTrue(balances.txtTotal.getText().toString().contains("80.00"));

            balances.openPaymentDialog(balances.adapter.getAllItems().get(0));
            androidx.appcompat.app.AlertDialog pay = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) pay.findViewById(R.id.txtPayAmount)).setText("30");
            ((EditText) pay.findViewById(R.id.txtPayDocNo)).setText("5");
            pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 300 && number("SELECT count(*) FROM tbl_customers_Balance_mst") == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(1, posted.size());
            assertTrue(posted.get(0), posted.get(0).contains("\"customerid\":7"));
            assertEquals(30, number("SELECT credit_amount FROM tbl_customers_Balance_mst WHERE customerid=7 AND receiptno=5"), 0.001);
        } finally {
            server.stop(0);
            MPOSStatic.pcserverip = "";
            MPOSStatic.tokens = "";
            RetrofitClient.reset();
        }
    }

    /** Job 3 rules: a used voucher number is refused; more than the total needs the extra-amount box ticked. */
    @Test
    public void paymentRules() {
        db.execSQL("INSERT INTO tbl_customers_credit_mst(customerid, invoice_no, credit_amount, receiptno) VALUES (8,0,5,77)");
        CusList screen = list("2", "7");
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
        // both invoices are settled; the 20 over them stays in the safe as received
        assertEquals(0, number("SELECT sum(invoice_amount) FROM tbl_customers_debit_mst WHERE customerid=7"), 0.001);
        assertEquals(100, number("SELECT debt_amount FROM tbl_safe_mst"), 0.001);
    }
}
