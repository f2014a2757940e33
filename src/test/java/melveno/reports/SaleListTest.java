package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SaleListTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private SaleList sale;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        helper = new DatabaseHelper(app);
        helper.copyDataBase();
        db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername) VALUES (7,'Ahmed Ali')");
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, price_cost, status) VALUES ('P1','Tea',5,10,3,'I')");
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, price_cost, status) VALUES ('P2','Rice',8,20,6,'I')");
        SaleList.arraylist.clear();
        SaleList.updatainvo = "N";
        sale = Robolectric.buildActivity(SaleList.class).setup().get();
    }

    @After
    public void close() {
        helper.close();
    }

    private String value(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private double num(String sql) {
        return Double.parseDouble(value(sql));
    }

    /** Two Tea by barcode (the same line twice) and one Rice from the product grid: 2 x 5 + 8. */
    private void addTwoTeaAndOneRice() {
        for (int i = 0; i < 2; i++) {
            sale.barcodeInput.setText("P1");
            sale.barcodeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        int rice = java.util.Arrays.asList(sale.itemCodes).indexOf("P2");
        View cell = sale.productsAdapter.getView(rice, null, sale.productsListView);
        sale.productsListView.performItemClick(cell, rice, rice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the payment dialog, picks the payment type, types the paid amount and saves. */
    private AlertDialog pay(int typeId, String paid, String customer) {
        sale.findViewById(R.id.butpay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(typeId)).setChecked(true);
        ((EditText) d.findViewById(R.id.txtpay)).setText(paid);
        if (customer != null) ((TextView) d.findViewById(R.id.txtfindcus)).setText(customer);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    // Job 1 and 2: items by barcode and grid, a cash payment, the invoice rows and the stock.
    @Test
    public void cashSaleIsSavedWithItsLinesAndTakesTheStock() {
        addTwoTeaAndOneRice();
        assertEquals(18.0, Double.parseDouble(SaleList.totalamount.getText().toString()), 0.001);
        assertEquals(2, SaleList.arraylist.size());

        pay(R.id.rb2, "20", null);

        assertEquals("2", value("SELECT count(*) FROM tbl_invoice_mst WHERE invoice_no=1 AND invoice_type='0' AND invoice_status='I'"));
        assertEquals(2.0, num("SELECT product_quantity FROM tbl_invoice_mst WHERE invoice_no=1 AND products_id='P1'"), 0.001);
        assertEquals(20.0, num("SELECT paid_amount FROM tbl_invoiceExtra_mst WHERE invoice_no=1"), 0.001);
        assertEquals(8.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
        assertEquals(19.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P2'"), 0.001);
        assertEquals(0, SaleList.arraylist.size());
        assertEquals("0", value("SELECT count(*) FROM tbl_customers_debit_mst"));
    }

    // A cash payment below the total is refused and nothing is saved.
    @Test
    public void cashPaymentBelowTheTotalIsRefused() {
        addTwoTeaAndOneRice();
        AlertDialog d = pay(R.id.rb2, "10", null);
        assertTrue(d.isShowing());
        assertEquals("0", value("SELECT count(*) FROM tbl_invoice_mst"));
        assertEquals(10.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
    }

    // Job 2: a credit sale to a customer typed by name puts the unpaid part on the customer.
    @Test
    public void creditSaleGoesToTheCustomersAccount() {
        addTwoTeaAndOneRice();
        pay(R.id.rb1, "5", "Ahmed Ali");
        assertEquals("7", value("SELECT DISTINCT customerid FROM tbl_invoice_mst WHERE invoice_no=1"));
        assertEquals(13.0, Double.parseDouble(value("SELECT invoice_amount FROM tbl_customers_debit_mst WHERE invoice_no=1 AND customerid=7")), 0.001);
        assertEquals(5.0, Double.parseDouble(value("SELECT credit_amount FROM tbl_customers_credit_mst WHERE invoice_no=1")), 0.001);
    }

    // Job 3: a price quote is kept apart and moves no stock.
    @Test
    public void quoteKeepsTheStock() {
        addTwoTeaAndOneRice();
        pay(R.id.rb3, "0", null);
        assertEquals("2", value("SELECT count(*) FROM tbl_quoteinvoice_mst WHERE invoice_no=1"));
        assertEquals("0", value("SELECT count(*) FROM tbl_invoice_mst"));
        assertEquals(10.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
    }

    // Job 3: a sale parked on one tab comes back when its tab is picked again.
    @Test
    public void parkedSaleComesBackOnItsTab() {
        addTwoTeaAndOneRice();
        View tabs = sale.findViewById(R.id.butsalsm);
        tabs.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtsale2).performClick();
        assertEquals(0, SaleList.arraylist.size());
        tabs.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtsale1).performClick();
        assertEquals(2, SaleList.arraylist.size());
        assertEquals(18.0, Double.parseDouble(SaleList.totalamount.getText().toString()), 0.001);
    }

    // Licence gate: past the trial count of invoice rows an unactivated program saves nothing and
    // opens the purchase screen.
    @Test
    public void pastTheTrialLimitAnUnactivatedSaleIsNotSaved() {
        Robolectric.buildActivity(MPOSMainActivity.class).setup();
        assertNotEquals(MPOSStatic.valx, MPOSStatic.val);
        db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<1500) "
                + "INSERT INTO tbl_invoice_mst(invoice_no, products_id, product_price, product_quantity, invoice_type) SELECT i+1000, 'P1', 5, 1, '0' FROM n");
        addTwoTeaAndOneRice();
        shadowOf(app).clearNextStartedActivities();
        pay(R.id.rb2, "18", null);
        assertEquals("0", value("SELECT count(*) FROM tbl_invoice_mst WHERE invoice_no<1000"));
        assertEquals(10.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
        Intent next = shadowOf(sale).getNextStartedActivity();
        assertEquals(propur.class.getName(), next.getComponent().getClassName());
    }

    // Job 9: a return against the saved invoice takes its lines back into stock.
    @Test
    public void returnAgainstAnInvoicePutsTheStockBack() {
        addTwoTeaAndOneRice();
        pay(R.id.rb2, "18", null);
        Intent in = new Intent(app, Returninvo.class).putExtra("stype", "RSAL").putExtra("sinvno", "1");
        Returninvo ret = Robolectric.buildActivity(Returninvo.class, in).setup().get();
        ret.findViewById(R.id.butretinv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", value("SELECT count(*) FROM tbl_returninvoice_mst WHERE invoiceold_no=1"));
        assertEquals("R", value("SELECT DISTINCT invoice_status FROM tbl_invoice_mst WHERE invoice_no=1"));
        assertEquals(10.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
    }

    // Job 9: cancelling the invoice archives it and gives its stock back.
    @Test
    public void cancelledInvoiceIsArchivedAndItsStockReturns() {
        addTwoTeaAndOneRice();
        pay(R.id.rb2, "18", null);
        Intent in = new Intent(app, deleteInvo.class).putExtra("stype", "SAL").putExtra("sinvno", "1");
        deleteInvo del = Robolectric.buildActivity(deleteInvo.class, in).setup().get();
        del.findViewById(R.id.butdelinv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(value("SELECT invoice_no FROM tbl_invoice_mst WHERE invoice_no=1"));
        assertEquals("2", value("SELECT count(*) FROM tbl_invoicedelete_mst WHERE invoice_no=1"));
        assertEquals(20.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P2'"), 0.001);
    }

    // Return without an invoice (RetSaleList): a product typed by code comes back into stock.
    @Test
    public void returnScreenRecordsAReturnedProduct() {
        RetSaleList.arraylist.clear();
        RetSaleList ret = Robolectric.buildActivity(RetSaleList.class).setup().get();
        ret.productSearch.setText("P2");
        ret.productSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, RetSaleList.arraylist.size());
        ret.findViewById(R.id.butsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(R.id.rb2c)).setChecked(true);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Rice was never sold, so the screen asks before taking it back.
        AlertDialog unsold = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(unsold).getMessage().toString().contains("Rice"));
        unsold.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", value("SELECT count(*) FROM tbl_returninvoice_mst WHERE products_id='P2'"));
        assertEquals(21.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P2'"), 0.001);
    }
}
