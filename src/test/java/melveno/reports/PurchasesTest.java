package melveno.reports;

import static melveno.reports.AppStart.value;
import static melveno.reports.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Purchases, stock vouchers and voice purchase. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private MPOSMainActivity dashboard;
    private PurchasesList purchases;

    /**
     * Seeds a supplier and two products, turns on stock vouchers and the cash safe in the settings,
     * starts the app and opens the purchases tile.
     */
    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO tbl_supplier_mst(supplierid, suppliername, supplierstatus) VALUES (4,'Nile Traders','A')");
        AppStart.product(db, "P1", "Tea", 5, 10, 3);
        AppStart.product(db, "P2", "Rice", 8, 20, 6);
        db.execSQL("UPDATE sys_setting_mst SET canpaid='true', safev2='true'");
        PurchasesList.arraylist.clear();
        dashboard = AppStart.dashboard();
        purchases = AppStart.open(dashboard, R.id.layoutpurchases);
    }

    @After
    public void close() {
        helper.close();
    }

    private double num(String sql) {
        return Double.parseDouble(value(db, sql));
    }

    private double stock(String id) {
        return num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='" + id + "'");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two Tea typed into the search box (Enter) and one Rice from the product grid: 2 x 3 + 6. */
    private void addTwoTeaAndOneRice() {
        for (int i = 0; i < 2; i++) {
            purchases.searchbox.setText("P1");
            purchases.searchbox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        int rice = Arrays.asList(purchases.listProductIds).indexOf("P2");
        View cell = purchases.productGridAdapter.getView(rice, null, purchases.productsGridView);
        purchases.productsGridView.performItemClick(cell, rice, rice);
        idle();
    }

    /** Save button, then the payment dialog: payment type, paid amount, supplier; then continue. */
    private AlertDialog save(int typeId, String paid, String supplier) {
        purchases.findViewById(R.id.butsave).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(typeId)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.txtpay)).setText(paid);
        purchases.supplierTextView.setText(supplier);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /** The invoice screen's menu button, then one of its items. */
    private void menu(int itemId) {
        purchases.findViewById(R.id.butsalemenu).performClick();
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    // A credit purchase writes one row per line, raises stock and opens a supplier debt.
    @Test
    public void creditPurchaseWritesRowsStockAndSupplierDebt() {
        addTwoTeaAndOneRice();
        assertEquals(12.0, Double.parseDouble(PurchasesList.totalamount.getText().toString()), 0.001);
        save(R.id.rb1, "0", "Nile Traders");
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_purchases_mst WHERE invoice_no=1 AND invoice_type='1'"));
        assertEquals("4", value(db, "SELECT DISTINCT supplierid FROM tbl_purchases_mst"));
        assertEquals(12.0, stock("P1"), 0.001);
        assertEquals(21.0, stock("P2"), 0.001);
        assertEquals(12.0, num("SELECT invoice_amount FROM tbl_supplier_debit_mst WHERE supplierid=4 AND invoice_no=1"), 0.001);
        assertEquals(0, PurchasesList.arraylist.size());
    }

    // Camera barcode: a decoded code adds its product; the same code twice in a row is
    // refused, so a held camera does not count one item twice.
    @Test
    public void cameraBarcodeAddsTheProductOnce() {
        com.google.zxing.Result scan = new com.google.zxing.Result("P2", null, null, com.google.zxing.BarcodeFormat.EAN_13);
        purchases.codeScanner.decodeCallback.onDecoded(scan);
        purchases.codeScanner.decodeCallback.onDecoded(scan);
        idle();
        assertEquals(1, PurchasesList.arraylist.size());
        assertEquals(1.0, PurchasesList.arraylist.get(0).getProductQ(), 0.001);
        assertEquals(6.0, Double.parseDouble(PurchasesList.totalamount.getText().toString()), 0.001);
    }

    // Camera on the return list: two scans of Tea make one line of 2, though the purchase
    // screen holds Tea too.
    @Test
    public void twoScansOnTheReturnListMakeOneLineOfTwo() throws Exception {
        purchases.searchbox.setText("P1");
        purchases.searchbox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Returninvop ret = AppStart.open(dashboard, R.id.drw_purret);
        ((RadioButton) ret.findViewById(R.id.rb1)).setChecked(true);
        RPurchasesList.arraylist.clear();
        RPurchasesList list = AppStart.open(ret, R.id.butretinv);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        for (int i = 0; i < 2; i++) {
            CaptureActivity capture = AppStart.open(list, R.id.butbarcode);
            capture.surfaceCreated(((android.view.SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
            capture.getHandler().obtainMessage(R.id.activity_sys, new com.google.zxing.Result("P1", null, null, com.google.zxing.BarcodeFormat.EAN_13)).sendToTarget();
            idle();
        }
        assertEquals(1, RPurchasesList.arraylist.size());
        assertEquals(2.0, RPurchasesList.arraylist.get(0).getProductQ(), 0.001);
    }

    // Print and reprint: the menu's reprint asks for the number (the last saved
    // one is offered), then A4 (a PDF for the viewer) or the thermal printer screen.
    @Test
    public void savedInvoiceIsReprinted() throws Exception {
        addTwoTeaAndOneRice();
        save(R.id.rb2, "12", "");
        menu(R.id.mreprintinv);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1", ((EditText) shadowOf(ask).getView()).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        idle();
        Intent thermal = shadowOf(purchases).getNextStartedActivity();
        assertEquals(printsnadActivity.class.getName(), thermal.getComponent().getClassName());
        assertEquals(1.0, Double.parseDouble(thermal.getStringExtra("purinv")), 0.001);
        shadowOf(choice).clickOnItem(0);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        Intent[] pdf = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(purchases).getNextStartedActivity();
            if (next != null && "application/pdf".equals(next.getType())) pdf[0] = next;
            return pdf[0] != null && !progress.isShowing();
        });
        assertEquals("application/pdf", pdf[0].getType());

        // on a device with no PDF viewer the A4 reprint closes its dialog and says so
        shadowOf(app).checkActivities(true);
        shadowOf(choice).clickOnItem(0);
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        waitFor(() -> !again.isShowing());
        assertEquals("No PDF Viewer Installed", ShadowToast.getTextOfLatestToast());
    }

    // Cash with a discount: the invoice keeps the discount, the safe gets the paid amount.
    @Test
    public void cashPurchaseWithDiscountPaysFromTheSafe() {
        addTwoTeaAndOneRice();
        purchases.findViewById(R.id.butsave).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(R.id.rb2)).setChecked(true);
        ((android.widget.TextView) dialog.findViewById(R.id.txtpdiscont)).setText("2");
        ((EditText) dialog.findViewById(R.id.txtpay)).setText("10");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2.0, num("SELECT sum(discount) FROM tbl_purchases_mst WHERE invoice_no=1"), 0.001);
        assertEquals(10.0, num("SELECT credit_amount FROM tbl_safe_mst WHERE invoicep_no=1"), 0.001);
        assertEquals(12.0, stock("P1"), 0.001);
    }

    // Cost, sale price and expiry: the line's dialog takes a new quantity, cost, sale price
    // and expiry date; a sale price under the cost is warned about; saving writes them to the product.
    @Test
    public void lineEditSetsCostPriceAndExpiryOfTheProduct() {
        addTwoTeaAndOneRice();
        PurchasesList.adapter.getView(0, null, purchases.listView).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.txtamount)).setText("4");
        ((EditText) edit.findViewById(R.id.txtsale)).setText("4");
        ((EditText) edit.findViewById(R.id.txtprice)).setText("3.5");
        edit.findViewById(R.id.butexpiredate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 5, 30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("سعر البيع 1 اقل من سعر التكلفه", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(22.0, Double.parseDouble(PurchasesList.totalamount.getText().toString()), 0.001);
        save(R.id.rb2, "22", "");
        assertEquals(4.0, num("SELECT price_cost FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
        assertEquals(3.5, num("SELECT product_price FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
        assertEquals("2027-06-30", value(db, "SELECT expire_date FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals(14.0, stock("P1"), 0.001);
    }

    // Tax: with tax on invoices, a product with a tax code adds its rate on the cost to the
    // invoice's tax.
    @Test
    public void taxedProductAddsItsTaxToTheInvoice() throws Exception {
        db.execSQL("INSERT INTO tbl_tax_cod(taxid, taxname, taxper, taxinvo, taxin) VALUES (1,'VAT',15,'true','0')");
        db.execSQL("UPDATE tbl_products_trn SET tax='1' WHERE products_id='P1'");
        purchases.finish();
        purchases = AppStart.open(dashboard, R.id.layoutpurchases);
        addTwoTeaAndOneRice();
        purchases.findViewById(R.id.butsave).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0.9, Double.parseDouble(((android.widget.TextView) dialog.findViewById(R.id.txtptax)).getText().toString()), 0.001);
        ((RadioButton) dialog.findViewById(R.id.rb2)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.txtpay)).setText("12.9");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0.9, num("SELECT sum(tax) FROM tbl_purchases_mst WHERE invoice_no=1"), 0.001);
    }

    // A credit purchase needs a supplier: the dialog stays open and nothing is written.
    @Test
    public void creditPurchaseWithoutASupplierIsRefused() {
        addTwoTeaAndOneRice();
        AlertDialog dialog = save(R.id.rb1, "0", "");
        assertTrue(dialog.isShowing());
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_purchases_mst"));
        assertEquals(10.0, stock("P1"), 0.001);
    }

    // A purchase order moves no stock; loading it fills a new invoice with its lines.
    @Test
    public void purchaseOrderIsLoadedIntoAnInvoice() {
        addTwoTeaAndOneRice();
        save(R.id.rb3, "0", "");
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_purchasesorder_mst WHERE invoice_no=1"));
        assertEquals(10.0, stock("P1"), 0.001);
        menu(R.id.mimopdata);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // A number that is no purchase order keeps the dialog open and loads nothing.
        ((EditText) shadowOf(ask).getView()).setText("7");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ask.isShowing());
        assertEquals(0, PurchasesList.arraylist.size());
        ((EditText) shadowOf(ask).getView()).setText("1");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, PurchasesList.arraylist.size());
        assertEquals(12.0, Double.parseDouble(PurchasesList.totalamount.getText().toString()), 0.001);
    }

    // A product that is not in store is added from the purchase screen.
    @Test
    public void newProductIsAddedFromThePurchaseScreen() {
        menu(R.id.mreaddpro);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = (EditText) dialog.findViewById(R.id.txtbarcode1);
        code.setText("P9");
        purchases.productNameText.setText("Sugar");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sugar", value(db, "SELECT product_name FROM tbl_products_trn WHERE products_id='P9'"));
        assertEquals("P9", PurchasesList.arraylist.get(0).getProductID());
    }

    // Licence gates: not activated, editing an invoice is refused and the .mpo import opens the
    // activation screen; past 1,500 purchase rows nothing more is saved.
    @Test
    public void unactivatedProgramKeepsThePurchaseGates() {
        assertNotEquals(MPOSStatic.valx, MPOSStatic.val);
        menu(R.id.meditinv);
        assertEquals(app.getString(R.string.txt28), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(app).clearNextStartedActivities();
        menu(R.id.mimpodata);
        assertEquals(propur.class.getName(), shadowOf(purchases).getNextStartedActivity().getComponent().getClassName());
        db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<1500) "
                + "INSERT INTO tbl_purchases_mst(invoice_no, products_id, product_price, product_quantity, invoice_type) SELECT i+1000, 'P1', 3, 1, '0' FROM n");
        addTwoTeaAndOneRice();
        save(R.id.rb2, "12", "");
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_purchases_mst WHERE invoice_no<1000"));
        assertEquals(10.0, stock("P1"), 0.001);
        assertEquals(propur.class.getName(), shadowOf(purchases).getNextStartedActivity().getComponent().getClassName());
    }

    // A return against the saved invoice takes its lines out of stock.
    @Test
    public void returnAgainstAnInvoiceLowersStock() throws Exception {
        addTwoTeaAndOneRice();
        save(R.id.rb2, "12", "");
        Returninvop ret = AppStart.open(dashboard, R.id.drw_purret);
        ((RadioButton) ret.findViewById(R.id.rb2)).setChecked(true);
        ret.findViewById(R.id.butretinv).performClick();
        assertEquals("يجب ادخال رقم الفاتورة", ShadowToast.getTextOfLatestToast());
        ((EditText) ret.findViewById(R.id.txtinvno)).setText("1");
        ret.findViewById(R.id.butretinv).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_returninvoicep_mst"));
        assertEquals("R", value(db, "SELECT DISTINCT invoice_status FROM tbl_purchases_mst WHERE invoice_no=1"));
        assertEquals(10.0, stock("P1"), 0.001);
        assertEquals(20.0, stock("P2"), 0.001);
        // A returned invoice cannot be returned again: no second confirmation, nothing written.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ret.findViewById(R.id.butretinv).performClick();
        idle();
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_returninvoicep_mst"));
    }

    // Free return: the drawer's purchase return, "without an invoice", opens the return
    // list; two Tea go back out of stock.
    @Test
    public void freeReturnFromTheReturnList() throws Exception {
        Returninvop ret = AppStart.open(dashboard, R.id.drw_purret);
        ((RadioButton) ret.findViewById(R.id.rb1)).setChecked(true);
        RPurchasesList.arraylist.clear();
        RPurchasesList list = AppStart.open(ret, R.id.butretinv);
        for (int i = 0; i < 2; i++) {
            list.acCompos.setText("P1");
            list.acCompos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        list.findViewById(R.id.butsave).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2.0, num("SELECT sum(product_quantity) FROM tbl_returninvoicep_mst WHERE products_id='P1'"), 0.001);
        assertEquals(8.0, stock("P1"), 0.001);
    }

    // A cash return to a supplier picked in the save dialog goes against what he is owed,
    // the oldest invoice first.
    @Test
    public void returnToASupplierPaysHisOldestInvoice() throws Exception {
        db.execSQL("INSERT INTO tbl_supplier_debit_mst(supplierid, invoice_no, invoice_amount, credit_amount) VALUES (4,201,40,0),(4,202,60,0)");
        Returninvop ret = AppStart.open(dashboard, R.id.drw_purret);
        ((RadioButton) ret.findViewById(R.id.rb1)).setChecked(true);
        RPurchasesList.arraylist.clear();
        RPurchasesList list = AppStart.open(ret, R.id.butretinv);
        list.acCompos.setText("P1");
        list.acCompos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        list.findViewById(R.id.butsave).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        list.unusedAutoComplete.setText("Nile Traders");
        list.unusedAutoComplete.getOnItemClickListener().onItemClick(new android.widget.ListView(list) {
            @Override public Object getItemAtPosition(int position) { return "Nile Traders"; }
        }, null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("37/3,60/0", value(db, "SELECT group_concat(invoice_amount || '/' || credit_amount) FROM tbl_supplier_debit_mst WHERE supplierid=4"));
    }

    // A stock receipt voucher raises stock; cancelling it on delathn takes it back.
    @Test
    public void stockReceiptVoucherAndItsCancel() throws Exception {
        addTwoTeaAndOneRice();
        save(R.id.rb6, "0", "");
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_purchasesexstore_mst WHERE invoice_no=1"));
        assertEquals(12.0, stock("P1"), 0.001);
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_purchases_mst"));
        delathn cancel = AppStart.open(dashboard, R.id.drw_stockdel);
        ((RadioButton) cancel.findViewById(R.id.rb1)).setChecked(true);
        cancel.invoiceNoField.setText("7");
        cancel.findViewById(R.id.butdelinv).performClick();
        idle();
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_purchasesexstore_mst"));
        cancel.invoiceNoField.setText("1");
        cancel.findViewById(R.id.butdelinv).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_purchasesexstore_mst"));
        assertEquals(10.0, stock("P1"), 0.001);
        assertEquals(20.0, stock("P2"), 0.001);
    }

    /** On the sale screen: two Tea and one Rice saved as a pay order, the stock issue voucher. */
    private SaleList issueVoucher() throws Exception {
        SaleList sale = AppStart.open(dashboard, R.id.layoutstartsale);
        for (String code : new String[]{"P1", "P1", "P2"}) {
            sale.barcodeInput.setText(code);
            sale.barcodeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        sale.findViewById(R.id.butpay).performClick();
        idle();
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) pay.findViewById(R.id.rb6)).setChecked(true);
        ((EditText) pay.findViewById(R.id.txtpay)).setText("0");
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return sale;
    }

    // Issue voucher: the sale screen's pay order takes its lines out of stock; cancelling
    // it on delathn puts them back.
    @Test
    public void stockIssueVoucherAndItsCancel() throws Exception {
        issueVoucher();
        assertEquals(2.0, num("SELECT sum(product_quantity) FROM tbl_payorder_mst WHERE invoice_no=1 AND products_id='P1'"), 0.001);
        assertEquals(8.0, stock("P1"), 0.001);
        assertEquals(19.0, stock("P2"), 0.001);
        delathn cancel = AppStart.open(dashboard, R.id.drw_stockdel);
        ((RadioButton) cancel.findViewById(R.id.rb2)).setChecked(true);
        cancel.invoiceNoField.setText("1");
        cancel.findViewById(R.id.butdelinv).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_payorder_mst"));
        assertEquals(10.0, stock("P1"), 0.001);
        assertEquals(20.0, stock("P2"), 0.001);
    }

    // The .mpo file that the sale screen's share makes of an issue voucher (Tea 2, Rice 1)
    // becomes a stock receipt on athninv: a product in store gets its quantity back, one that is
    // not (Rice, gone from this store) is added from the file's columns first.
    @Test
    public void mpoFileBecomesAStockReceipt() throws Exception {
        SaleList sale = issueVoucher();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.butshareinv).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("تم التصدير"));
        Intent share = shadowOf(sale).getNextStartedActivity();
        assertEquals("com.google.android.apps.docs", share.getPackage());
        // Drive keeps what the share streamed and gives it back to the picker as its own address.
        byte[] mpo;
        try (java.io.InputStream in = app.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            mpo = in.readAllBytes();
        }
        db.execSQL("DELETE FROM tbl_products_trn WHERE products_id='P2'");
        Uri drive = Uri.parse("content://com.google.android.apps.docs.storage.legacy/enc%3Dmpo");
        shadowOf(app.getContentResolver()).registerInputStream(drive, new java.io.ByteArrayInputStream(mpo));
        athninv screen = AppStart.open(dashboard, R.id.drw_stockin);
        // The screen copies the picked file to its own folder and reads it there.
        screen.findViewById(R.id.butimpmpo).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(drive));
        waitFor(() -> screen.adapter != null);
        assertEquals(2, screen.items.size());
        screen.findViewById(R.id.butimpsave).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(10.0, stock("P1"), 0.001);
        assertEquals(1.0, stock("P2"), 0.001);
        assertEquals("Rice", value(db, "SELECT product_name FROM tbl_products_trn WHERE products_id='P2'"));
        assertEquals(6.0, num("SELECT price_cost FROM tbl_products_trn WHERE products_id='P2'"), 0.001);
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_purchasesexstore_mst WHERE invoice_no=1"));
    }
}
