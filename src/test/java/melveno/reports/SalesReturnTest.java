package melveno.reports;

import static melveno.reports.AppStart.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Returns and cancelling of sales. A sale is made on the sale screen from the
 * dashboard; the invoice lists open the return and cancel screens only in an activated program
 * (MPOSStatic.sysact), so those screens are opened here with the intent the lists build.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesReturnTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private MPOSMainActivity dash;
    private SaleList sale;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        db = helper.getWritableDatabase();
        AppStart.product(db, "P1", "Tea", 5, 10, 3);
        AppStart.product(db, "P2", "Rice", 8, 20, 6);
        AppStart.product(db, "P3", "Milk", 10, 5, 7);
        SaleList.arraylist.clear();
        SaleList.updatainvo = "N";
        dash = AppStart.dashboard();
        sale = AppStart.open(dash, R.id.layoutstartsale);
    }

    @After
    public void close() {
        helper.close();
    }

    private double num(String sql) {
        return Double.parseDouble(value(db, sql));
    }

    /** Two Tea by barcode and one Rice from the grid (18), paid cash: invoice 1 (SaleListTest's clicks). */
    private void cashSale() {
        SaleListTest.addTwoTeaAndOneRice(sale);
        SaleListTest.save(SaleListTest.payDialog(sale, R.id.rb2, "18", null, null));
    }

    // A return against the saved invoice (opened as the invoice lists open it) takes its
    // lines back into stock; cancelling that return from the drawer takes them out again.
    @Test
    public void returnAgainstAnInvoiceAndItsCancelling() throws Exception {
        cashSale();
        Intent in = new Intent(app, Returninvo.class).putExtra("stype", "RSAL").putExtra("sinvno", "1");
        Returninvo ret = Robolectric.buildActivity(Returninvo.class, in).setup().get();
        ret.findViewById(R.id.butretinv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_returninvoice_mst WHERE invoiceold_no=1"));
        assertEquals("R", value(db, "SELECT DISTINCT invoice_status FROM tbl_invoice_mst WHERE invoice_no=1"));
        assertEquals(10.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);

        String returnNo = value(db, "SELECT CAST(invoice_no AS INT) FROM tbl_returninvoice_mst WHERE invoiceold_no=1");
        cancelReturn(returnNo);
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_returninvoice_mst"));
        assertEquals(8.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
    }

    // The return of a sale to a customer who owes on credit invoices goes, as offered, against
    // those debts, the oldest invoice first.
    @Test
    public void returnToADebtorPaysHisOldestInvoice() {
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername) VALUES (7,'Ali Saleh')");
        db.execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (7,101,30,0),(7,102,50,0)");
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_type, invoice_status) VALUES (103,7,'P1',5,2,'2024-01-13','0','I')");
        Intent in = new Intent(app, Returninvo.class).putExtra("stype", "RSAL").putExtra("sinvno", "103");
        Returninvo ret = Robolectric.buildActivity(Returninvo.class, in).setup().get();
        ret.findViewById(R.id.butretinv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20/10,50/0", value(db, "SELECT group_concat(invoice_amount || '/' || credit_amount) FROM tbl_customers_debit_mst WHERE customerid=7"));
    }

    // Cancelling the invoice archives it and gives its stock back.
    @Test
    public void cancelledInvoiceIsArchivedAndItsStockReturns() {
        cashSale();
        Intent in = new Intent(app, deleteInvo.class).putExtra("stype", "SAL").putExtra("sinvno", "1");
        deleteInvo del = Robolectric.buildActivity(deleteInvo.class, in).setup().get();
        del.findViewById(R.id.butdelinv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(value(db, "SELECT invoice_no FROM tbl_invoice_mst WHERE invoice_no=1"));
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_invoicedelete_mst WHERE invoice_no=1"));
        assertEquals(20.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P2'"), 0.001);
    }

    // A return by list (RetSaleList, from the return screen's list choice): a product typed
    // by code comes back into stock.
    @Test
    public void returnScreenRecordsAReturnedProduct() throws Exception {
        cashSale();
        RetSaleList ret = milkOnTheReturnList("1");
        assertEquals(1, RetSaleList.arraylist.size());
        ret.findViewById(R.id.butsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(R.id.rb2c)).setChecked(true);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Milk was never sold, so the screen asks before taking it back.
        AlertDialog unsold = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(unsold).getMessage().toString().contains("Milk"));
        unsold.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", value(db, "SELECT count(*) FROM tbl_returninvoice_mst WHERE products_id='P3'"));
        assertEquals(6.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P3'"), 0.001);
    }

    // A return by list to a debtor, set against his invoice with the rest added to his
    // balance (the options picking him selects), credits him once: 4 pays the invoice, only the other
    // 6 goes to the balance, as 'sd' since the type '1' return row is already in his statement.
    @Test
    public void returnBeyondADebtorsInvoiceCreditsOnlyTheRestToHisBalance() throws Exception {
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername) VALUES (7,'Ali Saleh')");
        db.execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (7,101,4,0)");
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_type, invoice_status) VALUES (101,7,'P3',4,1,'2024-01-13','1','I')");
        RetSaleList ret = milkOnTheReturnList("101");
        ret.findViewById(R.id.butsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ret.searchView.setText("Ali Saleh");
        ret.searchView.getOnItemClickListener().onItemClick(new android.widget.ListView(ret) {
            @Override public Object getItemAtPosition(int position) { return "Ali Saleh"; }
        }, null, 0, 0);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0/4", value(db, "SELECT invoice_amount || '/' || credit_amount FROM tbl_customers_debit_mst WHERE customerid=7"));
        assertEquals("6 sd", value(db, "SELECT group_concat(credit_amount || ' ' || cb_status) FROM tbl_customers_Balance_mst WHERE customerid=7"));
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_customers_credit_mst"));
    }

    // The licence gate: in a fresh (not activated) install the reports' invoice list refuses the
    // menu that holds return and cancel.
    @Test
    public void invoiceListOffersReturnOnlyToAnActivatedProgram() throws Exception {
        cashSale();
        QueryReportsMain reports = AppStart.open(dash, R.id.layouqreports);
        Qinvoice1List list = AppStart.open(reports, R.id.butq1);
        assertEquals(1, list.items.size());
        list.listView.getAdapter().getView(0, null, list.listView).performClick();
        assertEquals(app.getString(R.string.txt28), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // A returned line's discount percentage, typed digit by digit, is taken off the
    // product's price (the amount watcher has already put the last discount into the price field).
    @Test
    public void returnLinePercentDiscountIsOfThePrice() throws Exception {
        cashSale();
        RetSaleList ret = milkOnTheReturnList("1");
        RetSaleList.adapter.getView(0, null, ret.listView).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText percent = d.findViewById(R.id.txtdiscontper);
        percent.requestFocus();
        percent.setText("1");
        percent.setText("10");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9.0, RetSaleList.arraylist.get(0).getProductPrice(), 0.001);
    }

    // A camera scan on the return list counts on the return list's own line of that
    // product, whatever the sale screen's open cart holds (there Tea is the first line).
    @Test
    public void returnListScanAddsItsOwnLineWhileTheSaleCartIsOpen() throws Exception {
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, products_id, product_price, product_quantity, invoice_date, invoice_type, invoice_status) VALUES (101,'P3',10,1,'2024-01-13','0','I')");
        SaleListTest.addTwoTeaAndOneRice(sale);
        RetSaleList ret = milkOnTheReturnList("101");
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        CaptureActivity capture = AppStart.open(ret, R.id.butbarcode);
        capture.surfaceCreated(((android.view.SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        capture.getHandler().obtainMessage(R.id.activity_sys, new com.google.zxing.Result("P1", null, null, com.google.zxing.BarcodeFormat.EAN_13)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, RetSaleList.arraylist.size());
        assertEquals("P3", RetSaleList.arraylist.get(0).getProductID());
        assertEquals(1.0, RetSaleList.arraylist.get(0).getProductQ(), 0.001);
        assertEquals("P1", RetSaleList.arraylist.get(1).getProductID());
        assertEquals(1.0, RetSaleList.arraylist.get(1).getProductQ(), 0.001);
    }

    /** The return screen of the invoice, its list choice, and Milk (P3) typed by code on the list. */
    private RetSaleList milkOnTheReturnList(String invoiceNo) throws Exception {
        RetSaleList.arraylist.clear();
        Intent in = new Intent(app, Returninvo.class).putExtra("stype", "RSAL").putExtra("sinvno", invoiceNo);
        Returninvo byInvoice = Robolectric.buildActivity(Returninvo.class, in).setup().get();
        ((RadioButton) byInvoice.findViewById(R.id.rb1)).setChecked(true);
        byInvoice.findViewById(R.id.butretinv).performClick();
        RetSaleList ret = (RetSaleList) AppStart.follow(byInvoice);
        ret.productSearch.setText("P3");
        ret.productSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return ret;
    }

    /** The drawer's return cancel, by the return's number, confirmed. */
    private void cancelReturn(String returnNo) throws Exception {
        deleteretinv cancel = AppStart.open(dash, R.id.drw_retdel);
        ((RadioButton) cancel.findViewById(R.id.rb2)).setChecked(true);
        ((EditText) cancel.findViewById(R.id.txtinvno)).setText(returnNo);
        cancel.findViewById(R.id.butdelinv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A return by list (the return screen's list choice) of one Milk typed by code, Milk being on invoice 101; its pay dialog. */
    private AlertDialog returnOfMilkByList() throws Exception {
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, products_id, product_price, product_quantity, invoice_date, invoice_type, invoice_status) VALUES (101,'P3',10,1,'2024-01-13','0','I')");
        RetSaleList ret = milkOnTheReturnList("101");
        ret.findViewById(R.id.butsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // A return by list is cancelled from the drawer like the other returns: its rows go and
    // the Milk it took back into stock leaves again.
    @Test
    public void returnByListCanBeCancelled() throws Exception {
        returnOfMilkByList().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P3'"), 0.001);
        String returnNo = value(db, "SELECT CAST(invoice_no AS INT) FROM tbl_returninvoice_mst");
        cancelReturn(returnNo);
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_returninvoice_mst"));
        assertEquals(5.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P3'"), 0.001);
    }

    // A return by list paid from the safe keeps the codes the PC sync parses as numbers
    // (issafe '1' from the safe, as Returninvo writes it, and invtype '1'), so it can be uploaded.
    @Test
    public void returnByListFromTheSafeKeepsThePcSyncCodes() throws Exception {
        AlertDialog d = returnOfMilkByList();
        ((RadioButton) d.findViewById(R.id.rb2s)).setChecked(true);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 1", value(db, "SELECT issafe || ' ' || invtype FROM tbl_returninvoice_mst"));
    }

    // With a USB receipt printer set up, 'yes' to printing the saved return goes to that
    // printer (the print choice asks the screen's USB link first) instead of failing.
    @Test
    public void returnByListPrintsWithAUsbPrinterSetUp() throws Exception {
        String printer = MPOSStatic.sysptype;
        MPOSStatic.sysptype = "U";
        try {
            returnOfMilkByList().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            MPOSStatic.sysptype = printer;
        }
    }
}
