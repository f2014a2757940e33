package melveno.reports;

import static melveno.reports.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import standin.PcServerStandIn;

/** PC/ERP server sync against the PC server stand-in, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private Application app;
    private PcServerStandIn pc;
    private DatabaseHelper helper;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppStart.online();

        // a fresh process: nobody logged in
        MPOSStatic.logged = MPOSStatic.issynctopc = MPOSStatic.ispos = false;
        MPOSStatic.tokens = "";
        SyncProductsActivity.syncStarted = false;
        RetrofitClient.reset();

        pc = PcServerStandIn.start();
        pc.users.put("ali", "1234");
        pc.add("getsetting", "{store_name:'Corner Shop',currency_name:'SAR',taxno:'300011',ispos:false}")
                .add("sync", "{products_id:'A1',product_name:'Tea',product_price:5,product_quantity:10,productspack:12,tax:0}")
                .add("sync", "{products_id:'B2',product_name:'Rice',product_price:20,product_quantity:4,productspack:1,tax:0}")
                .add("getcustomers", "{customerid:7,customername:'Omar Saleh',customermobile:'0500000007'}")
                .add("getcustomers", "{customerid:8,customername:'Huda',customermobile:'0500000008'}")
                .add("gettax", "{id:1,name:'VAT',shortcut:'S',ratio:15}")
                .add("getwallets", "{walletID:2,walletName:'Bank',walletNumber:'SA01',isActive:true}")
                .add("getgrouping", "{grouping_id:3,grouping_name:'Drinks'}")
                .add("getmultibarcode", "{products_id:'A1',barcode:'6281000000017'}");
        pc.nextInvoice = 41;
        pc.serial = com.google.gson.JsonParser.parseString("{si:'120',sr:'7',xp:'30',cb:'15'}").getAsJsonObject();
        // a receipt of 50 from Omar taken on the PC, and an invoice cancelled there
        pc.entry(7, 0, 50, 1, null, "2026-01-05T10:00:00", "pc");
        pc.add("getpendingdeletes", "{serial:'SI12',type:1}");
        pc.stock.put("A1", 30d);
        pc.stock.put("B2", 2d);
    }

    @After
    public void tearDown() {
        pc.stop();
        if (helper != null) helper.close();
    }

    private SQLiteDatabase db() {
        if (helper == null) {
            helper = AppStart.freshDatabase();
        }
        return helper.getWritableDatabase();
    }

    private String value(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // The drawer's PC link, the address the user types, the login that saves the
    // link, and the sync it starts: settings, products, stock, customers, wallets, taxes, groups,
    // extra barcodes, serials, the next invoice number, the PC's vouchers and cancellations.
    @Test
    public void connectByTypedAddressThenDownloadEverything() throws Exception {
        MPOSMainActivity dash = AppStart.dashboard();
        Activity link = AppStart.open(dash, R.id.drw_pclink);
        activityconecttopc connect = AppStart.open(link, R.id.butconecttopc);

        // the vendor's registration of the device for PC sync: its endpoint is hidden, so the
        // request fails like one to an unknown host and the error listener closes the progress
        connect.checkButton.performClick();
        waitFor(() -> !connect.progressDialog.isShowing());
        assertFalse(connect.progressDialog.isShowing());

        // no address: refused before any request
        type(connect, R.id.edtUsername, "ali");
        type(connect, R.id.edtPassword, "1234");
        connect.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", value("SELECT count(*) FROM tbl_synctopc_mst"));

        type(connect, R.id.edtServer, pc.url().substring(0, pc.url().length() - 1));
        connect.saveButton.performClick();
        waitFor(() -> "1".equals(value("SELECT count(*) FROM tbl_synctopc_mst")));
        assertEquals(pc.url(), value("SELECT serverip FROM tbl_synctopc_mst"));
        assertEquals("ali", value("SELECT pusername FROM tbl_synctopc_mst"));
        assertEquals(passhash.hashPassword("1234"), value("SELECT ppassword FROM tbl_synctopc_mst"));

        SyncProductsActivity sync = (SyncProductsActivity) AppStart.follow(connect);
        waitFor(sync::isFinishing);
        assertTrue(sync.isFinishing());
        assertEquals("Corner Shop", value("SELECT shopname FROM sys_setting_mst"));
        assertEquals("41", value("SELECT value3 FROM sys_setting_mst"));
        assertEquals("Tea", value("SELECT product_name FROM tbl_products_trn WHERE products_id='A1'"));
        assertEquals("2", value("SELECT count(*) FROM tbl_products_trn"));
        assertEquals("Huda", value("SELECT customername FROM tbl_customers_mst WHERE customerid=8"));
        assertEquals("Bank", value("SELECT WalletName FROM tbl_wallets WHERE WalletID=2"));
        assertEquals("A1", value("SELECT products_id FROM tbl_multi_barcode WHERE barcode='6281000000017'"));
        assertEquals("Drinks", value("SELECT grouping_name FROM tbl_grouping_cod WHERE grouping_id=3"));
        assertEquals(15.0, Double.parseDouble(value("SELECT taxper FROM tbl_tax_cod WHERE taxid=1")), 0.001);
        assertEquals("120", value("SELECT si FROM tbl_serials_mst"));
        assertEquals(30.0, Double.parseDouble(value("SELECT product_quantity FROM tbl_products_trn WHERE products_id='A1'")), 0.001);
        // the PC's receipt is taken and its transfer confirmed; the cancelled invoice is noted and confirmed
        assertEquals(50.0, Double.parseDouble(value("SELECT credit_amount FROM tbl_customers_Balance_mst WHERE customerid=7 AND receiptno='1'")), 0.001);
        assertTrue(pc.ledger.get(0).getAsJsonObject().get("transferred").getAsBoolean());
        assertEquals("12", value("SELECT serial FROM tbl_pending_deletes"));
        assertEquals(0, pc.lists.get("getpendingdeletes").size());
    }

    /** The link a connect leaves: the address, the user and the hash of his password. */
    private void linked() {
        db().execSQL("INSERT INTO tbl_synctopc_mst (id,serverip,pusername,ppassword) VALUES (1,?,?,?)",
                new Object[]{pc.url(), "ali", passhash.hashPassword("1234")});
    }

    private login loginScreen() throws Exception {
        linked();
        MPOSMainActivity dash = AppStart.dashboard();
        // a linked device asks for a login before its tiles
        assertFalse(dash.findViewById(R.id.layoutpurchases).isEnabled());
        login screen = (login) AppStart.follow(dash);
        assertEquals("ali", screen.userInput.getText().toString());
        return screen;
    }

    // A linked device asks for a login; a wrong password is refused by the server; the
    // token opens the sync; an expired token sends the sync icon to the login again.
    @Test
    public void loginWithTokenAndLoginAgainWhenItExpires() throws Exception {
        login screen = loginScreen();
        screen.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        type(screen, R.id.edtPassword, "9999");
        screen.loginButton.performClick();
        waitFor(() -> !screen.busy);
        assertFalse(MPOSStatic.logged);
        assertFalse(screen.isFinishing());

        type(screen, R.id.edtPassword, "1234");
        screen.loginButton.performClick();
        waitFor(screen::isFinishing);
        assertTrue(MPOSStatic.logged);
        assertEquals("ali", MPOSStatic.username);
        assertFalse(new SyncProductsActivity().isTokenExpired(MPOSStatic.tokens));

        // the token has run out: the sync icon opens the login again
        MPOSStatic.tokens = pc.token("ali", -60);
        MPOSMainActivity dash = AppStart.dashboard();
        shadowOf(dash).clearNextStartedActivities();
        relogin again = AppStart.open(dash, R.id.imgsync);
        type(again, R.id.edtPassword, "1234");
        again.findViewById(R.id.btnLogin).performClick();
        waitFor(again::isFinishing);
        assertFalse(new SyncProductsActivity().isTokenExpired(MPOSStatic.tokens));
        assertEquals(SyncProductsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    // Offline, the stored user (any case) and the hash of the password decide.
    @Test
    public void offlineLoginComparesTheStoredHash() throws Exception {
        login screen = loginScreen();
        screen.offlineCheckBox.setChecked(true);
        type(screen, R.id.edituser, "sami");
        type(screen, R.id.edtPassword, "1234");
        screen.loginButton.performClick();
        assertFalse(screen.isFinishing());

        type(screen, R.id.edituser, "ALI");
        type(screen, R.id.edtPassword, "12345");
        screen.loginButton.performClick();
        assertFalse(screen.isFinishing());

        type(screen, R.id.edtPassword, "1234");
        screen.loginButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(login.RESULT_LOGGED_IN, shadowOf(screen).getResultCode());
        assertTrue(MPOSStatic.logged);
        assertEquals("1", MPOSStatic.tokens);
        assertTrue(pc.received.isEmpty());
    }

    // The user name on the dashboard changes the password on the server; a wrong current
    // password is refused there and nothing changes here.
    @Test
    public void passwordChangeNeedsTheCurrentOne() throws Exception {
        loggedInAndSynced();
        MPOSMainActivity dash = AppStart.dashboard();
        dash.usernameView.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        ChangePasswordDialog change = (ChangePasswordDialog) dash.getSupportFragmentManager().findFragmentByTag("ChangePasswordDialog");
        ViewGroup form = (ViewGroup) change.oldPasswordInput.getParent();
        change.newPasswordInput.setText("5678");
        change.confirmPasswordInput.setText("5678");

        ShadowToast.reset();
        change.oldPasswordInput.setText("9999");
        form.getChildAt(form.getChildCount() - 1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("كلمة المرور الحالية غير صحيحة", ShadowToast.getTextOfLatestToast());
        assertEquals(passhash.hashPassword("1234"), value("SELECT ppassword FROM tbl_synctopc_mst"));
        assertEquals("1234", pc.users.get("ali"));

        ShadowToast.reset();
        change.oldPasswordInput.setText("1234");
        form.getChildAt(form.getChildCount() - 1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(passhash.hashPassword("5678"), value("SELECT ppassword FROM tbl_synctopc_mst"));
        assertEquals("5678", pc.users.get("ali"));
    }

    /** Logs in on the login screen a linked device opens and lets the sync it starts run to its end. */
    private void loggedInAndSynced() throws Exception {
        login screen = loginScreen();
        type(screen, R.id.edtPassword, "1234");
        screen.loginButton.performClick();
        waitFor(screen::isFinishing);
        SyncProductsActivity sync = (SyncProductsActivity) AppStart.follow(screen);
        waitFor(sync::isFinishing);
    }

    // The receipt of 50 taken on the PC pays the customer's open credit invoices here,
    // the oldest first (the sync repairs each customer's balance it brings).
    @Test
    public void receiptFromThePcPaysTheOldestInvoices() throws Exception {
        db().execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_type) VALUES (101,7,'A1',10,3,'2024-01-10','1'),(102,7,'A1',25,2,'2024-01-12','1')");
        db().execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (7,101,30,0),(7,102,50,0)");
        loggedInAndSynced();
        assertEquals("0/30,30/20", value("SELECT group_concat(invoice_amount || '/' || credit_amount) FROM tbl_customers_debit_mst WHERE customerid=7"));
    }

    /** Opens the sale screen and scans the barcodes. */
    private SaleList scan(String... barcodes) throws Exception {
        SaleList.arraylist.clear();
        SaleList.updatainvo = "N";
        SaleList sale = AppStart.open(AppStart.dashboard(), R.id.layoutstartsale);
        for (String code : barcodes) {
            sale.barcodeInput.setText(code);
            sale.barcodeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        return sale;
    }

    /** Presses pay and waits for the dialog after any progress (a POS terminal asks the server first). */
    private AlertDialog pay(SaleList sale) throws Exception {
        sale.findViewById(R.id.butpay).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Sells on the sale screen by barcode and pays in the payment dialog (type, amount, customer). */
    private void sell(int type, String paid, String customer, String... barcodes) throws Exception {
        AlertDialog d = pay(scan(barcodes));
        ((RadioButton) d.findViewById(type)).setChecked(true);
        ((EditText) d.findViewById(R.id.txtpay)).setText(paid);
        if (customer != null) ((TextView) d.findViewById(R.id.txtfindcus)).setText(customer);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The sales made since are sent by the next sync; the server takes them off its stock
    // and books the credit sale on the customer.
    @Test
    public void salesAreUploadedAndTakeTheServersStock() throws Exception {
        loggedInAndSynced();
        sell(R.id.rb2, "30", null, "A1", "A1", "B2");
        sell(R.id.rb1, "2", "Omar Saleh", "A1");
        assertEquals("2", value("SELECT count(*) FROM tbl_invoiceExtra_mst WHERE trnsstatuspc='N'"));

        SyncProductsActivity sync = AppStart.open(AppStart.dashboard(), R.id.imgsync);
        waitFor(sync::isFinishing);
        assertEquals(2, pc.received.get("syncinventory").size());
        assertEquals(27.0, pc.stock.get("A1"), 0.001);
        assertEquals(1.0, pc.stock.get("B2"), 0.001);
        // the unpaid 3 of the credit sale against the 50 he paid ahead on the PC
        assertEquals(3.0 - 50.0, pc.balance(7), 0.001);
        assertEquals("0", value("SELECT count(*) FROM tbl_invoiceExtra_mst WHERE trnsstatuspc='N'"));
    }

    // A return is uploaded by the next sync (syncinventorysrall, from tbl_returninvoice_mst
    // rows with trnsstatuspc 'N'); the server takes the goods back and credits the customer.
    // The invoice lists open the return screen only in an activated program, so it is opened
    // here with the intent the lists build.
    @Test
    public void returnsAreUploadedAndBringTheServersStockBack() throws Exception {
        loggedInAndSynced();
        sell(R.id.rb1, "2", "Omar Saleh", "A1", "A1");
        String invoice = value("SELECT CAST(invoice_no AS INT) FROM tbl_invoice_mst");
        Intent in = new Intent(app, Returninvo.class).putExtra("stype", "RSAL").putExtra("sinvno", invoice);
        Returninvo ret = Robolectric.buildActivity(Returninvo.class, in).setup().get();
        ret.findViewById(R.id.butretinv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N", value("SELECT trnsstatuspc FROM tbl_returninvoice_mst"));

        SyncProductsActivity sync = AppStart.open(AppStart.dashboard(), R.id.imgsync);
        waitFor(sync::isFinishing);
        assertEquals(1, pc.received.get("syncinventorysrall").size());
        assertEquals(30.0, pc.stock.get("A1"), 0.001);
        assertEquals(-50.0, pc.balance(7), 0.001);
        assertEquals("Y", value("SELECT trnsstatuspc FROM tbl_returninvoice_mst"));
    }

    // On a POS terminal pay first asks the server for the lines' stock; a line short there
    // (another till sold from it since) is listed and nothing goes on; with enough, pay goes on.
    @Test
    public void posPayChecksTheServersStockFirst() throws Exception {
        pc.lists.get("getsetting").get(0).getAsJsonObject().addProperty("ispos", true);
        loggedInAndSynced();
        SaleList sale = scan("A1", "B2", "B2");
        pc.stock.put("B2", 1d);
        AlertDialog d = pay(sale);
        assertEquals("الكمية غير كافية", shadowOf(d).getTitle());
        assertEquals("• Rice\n   المطلوب: 2   المتوفر: 1", shadowOf(d).getMessage());

        d.dismiss();
        pc.stock.put("B2", 2d);
        assertNotNull(pay(sale).findViewById(R.id.txtpay));
    }

    // A POS terminal (the server's setting) has its purchases, suppliers, safe and
    // reports tiles locked, sends each sale at once, and asks the server for stock and balances.
    @Test
    public void posTerminalAsksTheServerForStockAndBalances() throws Exception {
        pc.lists.get("getsetting").get(0).getAsJsonObject().addProperty("ispos", true);
        pc.entry(8, 70, 0, 1, null, "2026-01-06T09:00:00", "pc");
        loggedInAndSynced();
        assertTrue(MPOSStatic.ispos);
        MPOSMainActivity dash = AppStart.dashboard();
        for (int tile : new int[]{R.id.layoutpurchases, R.id.layousupplier, R.id.layoutsafe, R.id.layouqreports}) {
            assertFalse(dash.findViewById(tile).isEnabled());
        }

        sell(R.id.rb2, "10", null, "A1", "A1");
        waitFor(() -> pc.received.containsKey("syncinventory"));
        assertEquals(28.0, pc.stock.get("A1"), 0.001);

        // an expense is saved on the server first, in its payment codes (cash 1) and dated with its time
        cashExpenseOfFive();
        waitFor(() -> pc.received.containsKey("syncexpenditure"));
        com.google.gson.JsonObject expense = pc.received.get("syncexpenditure").get(0).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(5.0, expense.get("paid_amount").getAsDouble(), 0.001);
        assertEquals(1, expense.get("paidtype").getAsInt());
        assertTrue(expense.get("expenditure_date").getAsString().contains("T"));

        // the products screen takes the warehouse stock from the server
        pc.stock.put("B2", 9d);
        Activity products = AppStart.open(AppStart.dashboard(), R.id.layoutprodects);
        products.findViewById(R.id.butfindpro1).performClick();
        String quantity = "SELECT product_quantity FROM tbl_products_trn WHERE products_id='B2'";
        waitFor(() -> value(quantity) != null && Double.parseDouble(value(quantity)) == 9);
        assertEquals(9.0, Double.parseDouble(value(quantity)), 0.001);

        // balances owed by customers (Omar paid 50 ahead, Huda owes 70)
        Activity customers = AppStart.open(AppStart.dashboard(), R.id.layoutcus);
        CustomerBalances balances = AppStart.open(customers, R.id.butdebitcus);
        waitFor(() -> !balances.adapter.allItems.isEmpty());
        assertEquals(1, balances.adapter.allItems.size());
        assertEquals("Huda", balances.adapter.allItems.get(0).getCustomername());

        // a receipt from Huda: refused without an amount, then 20 goes to the server
        RecyclerView rv = balances.findViewById(R.id.rvBalances);
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.boxAmount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog pay = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(pay.isShowing());
        ((EditText) pay.findViewById(R.id.txtPayAmount)).setText("20");
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> pc.balance(8) < 70);
        assertEquals(50.0, pc.balance(8), 0.001);

        // with the token run out the products screen sends the user to log in again
        MPOSStatic.tokens = pc.token("ali", -1);
        products = AppStart.open(AppStart.dashboard(), R.id.layoutprodects);
        assertEquals(relogin.class.getName(), AppStart.open(products, R.id.butfindpro1).getClass().getName());
    }

    /** Dashboard, expenses: a cash expense of 5 for "Rent", confirmed. */
    private static void cashExpenseOfFive() throws Exception {
        PaidActivity paid = AppStart.open(AppStart.dashboard(), R.id.layoupaid);
        paid.notesField.setText("Rent");
        paid.extraNotesField.setText("January");
        ((RadioButton) paid.findViewById(R.id.rb2)).setChecked(true);
        ((EditText) paid.findViewById(R.id.txtexamont)).setText("5");
        paid.findViewById(R.id.butaddtsafe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // A server without the extra-barcode call still gives the products: the sync goes on
    // to them as after the barcodes, and does not go round to the serials again.
    @Test
    public void syncGoesOnToProductsWhenTheServerHasNoExtraBarcodes() throws Exception {
        pc.lists.remove("getmultibarcode");
        loggedInAndSynced();
        assertEquals("2", value("SELECT count(*) FROM tbl_products_trn"));
    }

    // A receipt number with a row in both the credit and the balance table is sent as
    // both rows, not twice the last one.
    @Test
    public void receiptInBothTablesSendsBothRows() throws Exception {
        db().execSQL("INSERT INTO tbl_customers_credit_mst(customerid, credit_amount, credit_date, credit_time, credittype, receiptno, paidtype, WalletID, ShiftNo) VALUES (8,10,'2026-01-02','09:00:00','1',5,'0',1,1)");
        db().execSQL("INSERT INTO tbl_customers_Balance_mst(customerid, credit_amount, cb_date, cb_time, receiptno, paidtype, WalletID, ShiftNo) VALUES (8,20,'2026-01-03','09:00:00',5,'0',1,1)");
        loggedInAndSynced();
        String sent = String.valueOf(pc.received.get("synccreditsr"));
        assertTrue(sent, sent.contains("\"credit_amount\":10.0"));
        assertTrue(sent, sent.contains("\"credit_amount\":20.0"));
    }

    // A tax invoice upload the server refuses does not block the next one.
    @Test
    public void refusedTaxInvoiceUploadDoesNotBlockTheNext() throws Exception {
        MPOSStatic.pcserverip = pc.url();
        SyncProductsActivity sync = Robolectric.buildActivity(SyncProductsActivity.class).setup().get();
        sync.syncZatcaInvoices("1", new java.util.ArrayList<>());
        sync.token = pc.token("ali", 600);
        sync.syncZatcaInvoices("1", new java.util.ArrayList<>());
        assertEquals(1, pc.received.get("synczatcainvoices").size());
    }
}
