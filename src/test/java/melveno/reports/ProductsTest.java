package melveno.reports;

import static melveno.reports.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

/** Products, stock and barcode scanning: each test starts at the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    private MPOSMainActivity dashboard;
    private ProdectMain products;
    private ProductList list;

    /** A fresh install, the dashboard after the splash, and the products menu its tile opens. */
    @Before
    public void start() throws Exception {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).copyDataBase();
        MPOSStatic.screenname = MPOSStatic.bdata = "";
        MPOSStatic.bdlistc = 0;
        SaleList.arraylist.clear();
        dashboard = AppStart.dashboard();
        products = AppStart.open(dashboard, R.id.layoutprodects);
    }

    /** The list's scan-poll task runs on a timer shared by all tests: closing the list stops it reading the next test's scan. */
    @After
    public void closeList() {
        if (list != null) list.finish();
    }

    // ---- helpers ----
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static String value(String sql) {
        try (android.database.Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void exec(String sql, Object... args) { new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(sql, args); }

    private static void product(String id, String name, double price, double qty, int group) {
        exec("INSERT INTO tbl_products_trn (products_id,product_name,product_price,product_price2,product_price3,product_quantity,"
                + "grouping_id,price_cost,productunit,productspack,status) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                id, name, price, price, price, qty, group, price / 2, "[قطعة]", 0, "I");
    }

    private static AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void setText(android.app.Activity screen, int id, String text) { ((EditText) screen.findViewById(id)).setText(text); }

    private ProductsAdd openAddScreen() throws Exception { return AppStart.open(products, R.id.butaddpro1); }

    /** The sale screen's tools "add" button opens the second product form. */
    private ProductsAdd2 openSecondForm() throws Exception {
        SaleList sale = AppStart.open(dashboard, R.id.layoutstartsale);
        sale.findViewById(R.id.buttools).performClick();
        return AppStart.open(sale, R.id.fabtools);
    }

    private ProductList openList() throws Exception {
        list = AppStart.open(products, R.id.butfindpro1);
        return list;
    }

    /** Ticks the given products' boxes in the list. */
    private static void tick(ProductList list, String... ids) {
        for (String id : ids) row(list, id).findViewById(R.id.Productidbox).performClick();
    }

    /** The list's menu button, then the menu entry. */
    private static void menu(ProductList list, int itemId) {
        list.findViewById(R.id.butgp).performClick();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** The product's row in the list. */
    private static android.view.View row(ProductList list, String id) {
        int i = 0;
        while (!list.items.get(i).getProductID().equals(id)) i++;
        return list.adapter.getView(i, null, list.findViewById(R.id.listview));
    }

    /** Taps the product's row: its dialog of delete, edit or direct price/stock change. */
    private static AlertDialog rowDialog(ProductList list, String id) {
        row(list, id).performClick();
        return latestDialog();
    }

    private static void addUnit(ProductsAdd add, String unit) {
        add.findViewById(R.id.butaddunit).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(unit);
        confirm(dialog);
        add.unitSpinner.setSelection(add.unitSpinner.getCount() - 1);   // the shipped units come first
    }

    private static void saveProduct(ProductsAdd add, String id, String name, String price, String cost, String qty) {
        ProductsAdd.txtbarcode.setText(id);
        add.productNameView.setText(name);
        setText(add, R.id.txtproprice, price);
        setText(add, R.id.txtpropricecost, cost);
        setText(add, R.id.txtprototal, qty);
        add.findViewById(R.id.butsave).performClick();
        idle();
    }

    /** The camera is a device: the scan screen's result handler gets the decoded code as a frame would give it. */
    private static void scan(CaptureActivity capture, String code) {
        capture.surfaceCreated(((android.view.SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        capture.getHandler().obtainMessage(R.id.activity_sys, new Result(code, null, null, BarcodeFormat.EAN_13)).sendToTarget();
        idle();
    }

    // ---- 1. add, edit and delete a product ----
    @Test
    public void productIsAddedEditedAndDeleted() throws Exception {
        exec("INSERT INTO tbl_grouping_cod (grouping_name) VALUES ('مشروبات')");
        ProductsAdd add = openAddScreen();
        addUnit(add, "قطعة");
        saveProduct(add, "P1", "شاي", "10", "6", "5");
        // the second with prices 2-3, group, colour, low-stock alert and expiry date
        setText(add, R.id.txtproprice2, "18");
        setText(add, R.id.txtproprice3, "16");
        setText(add, R.id.txtprocountalrt, "2");
        add.productTypeSpinner.setSelection(1);
        add.colorSpinner.setSelection(3);
        add.findViewById(R.id.butexpiredate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        saveProduct(add, "P2", "قهوة", "20", "12", "3");
        assertEquals("شاي|10|[قطعة]", value("SELECT product_name||'|'||product_price||'|'||productunit FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals("3|18|16|1|3|2|2027-03-15", value("SELECT product_quantity||'|'||product_price2||'|'||product_price3||'|'||grouping_id"
                + "||'|'||productbcolor||'|'||procountalrt||'|'||expire_date FROM tbl_products_trn WHERE products_id='P2'"));

        // back to the products menu, then the list
        add.getOnBackPressedDispatcher().onBackPressed();
        products = (ProdectMain) AppStart.follow(add);
        ProductList list = openList();

        // edit: the row dialog's "edit" choice opens the form in update mode
        AlertDialog dialog = rowDialog(list, "P1");
        ((RadioButton) dialog.findViewById(R.id.txteditpro)).setChecked(true);
        confirm(dialog);
        ProductsAdd form = (ProductsAdd) AppStart.follow(list);
        assertEquals("شاي", form.productNameView.getText().toString());
        setText(form, R.id.txtproprice, "12");
        form.findViewById(R.id.butsave).performClick();
        assertEquals("12", value("SELECT product_price FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals("10", value("SELECT systemlogvalueold FROM tbl_systemlog_trn WHERE systemlogtype='تعديل سعر منتج'"));

        // neither choice: the row dialog's price replaces, its quantity adds to the stock
        dialog = rowDialog(list, "P1");
        ((EditText) dialog.findViewById(R.id.txtprice)).setText("15");
        ((EditText) dialog.findViewById(R.id.txtamount)).setText("4");
        confirm(dialog);
        assertEquals("15|9", value("SELECT product_price||'|'||CAST(product_quantity AS INTEGER) FROM tbl_products_trn WHERE products_id='P1'"));
        // a new price with the quantity field cleared adds nothing to the stock
        dialog = rowDialog(list, "P1");
        ((EditText) dialog.findViewById(R.id.txtprice)).setText("16");
        ((EditText) dialog.findViewById(R.id.txtamount)).setText("");
        confirm(dialog);
        assertEquals("16|9", value("SELECT product_price||'|'||CAST(product_quantity AS INTEGER) FROM tbl_products_trn WHERE products_id='P1'"));

        // delete: the row dialog's "delete" choice
        dialog = rowDialog(list, "P2");
        ((RadioButton) dialog.findViewById(R.id.txtdelpro)).setChecked(true);
        confirm(dialog);
        assertEquals("P1", value("SELECT group_concat(products_id) FROM tbl_products_trn"));
    }

    /** The form's rules: name required, cost not above price, barcode once; a unit once, in brackets, of two letters or more. */
    @Test
    public void formRefusesMissingNameCostAbovePriceAndRepeats() throws Exception {
        ProductsAdd add = openAddScreen();
        addUnit(add, "كرتون");
        addUnit(add, "كرتون");
        addUnit(add, "ك");
        assertEquals("[حبة],خدمة,[كرتون]", value("SELECT group_concat(productunit) FROM tbl_productunit_cod"));
        assertEquals("[كرتون]", ((android.widget.Spinner) add.findViewById(R.id.txtprounit)).getSelectedItem());

        saveProduct(add, "P1", "", "10", "6", "5");
        saveProduct(add, "P2", "شاي", "10", "16", "5");
        assertEquals("0", value("SELECT count(*) FROM tbl_products_trn"));
        saveProduct(add, "P3", "شاي", "10", "6", "5");
        saveProduct(add, "P3", "قهوة", "10", "6", "5");
        assertEquals("1", value("SELECT count(*) FROM tbl_products_trn"));
    }

    /** A price or cost of only "." or "-" is refused on both forms with the required-data tip on that field, and nothing is saved. */
    @Test
    public void priceOrCostThatIsNoNumberIsAskedFor() throws Exception {
        ProductsAdd add = openAddScreen();
        java.util.ArrayList<android.view.View> tip = new java.util.ArrayList<>();
        for (String[] p : new String[][]{{".", "6", "" + R.id.txtproprice}, {"10", "-", "" + R.id.txtpropricecost}}) {
            saveProduct(add, "P1", "شاي", p[0], p[1], "5");
            assertTrue(add.findViewById(Integer.parseInt(p[2])).isFocused());
            add.errorBalloon.getContentView().findViewsWithText(tip, "بيانات مطلوبة", android.view.View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(2, tip.size());

        ProductsAdd2 form = openSecondForm();
        ProductsAdd2.txtbarcode.setText("P2");
        form.productNameView.setText("قهوة");
        setText(form, R.id.txtproprice, "-");
        setText(form, R.id.txtpropricecost, "6");
        form.findViewById(R.id.butsave).performClick();
        assertTrue(form.findViewById(R.id.txtproprice).isFocused());
        assertEquals("بيانات مطلوبة ", ShadowToast.getTextOfLatestToast());
        assertEquals("0", value("SELECT count(*) FROM tbl_products_trn"));
    }

    /** A new barcode typed in Arabic-Indic digits is stored in ASCII digits, so on both forms it is refused as taken when that product exists. */
    @Test
    public void barcodeInArabicDigitsOfAnExistingProductIsRefusedAsTaken() throws Exception {
        ProductsAdd add = openAddScreen();
        saveProduct(add, "123", "شاي", "10", "6", "5");
        saveProduct(add, "١٢٣", "قهوة", "10", "6", "5");
        java.util.ArrayList<android.view.View> tip = new java.util.ArrayList<>();
        add.errorBalloon.getContentView().findViewsWithText(tip, "سبق الادخال", android.view.View.FIND_VIEWS_WITH_TEXT);

        ProductsAdd2 form = openSecondForm();
        ProductsAdd2.txtbarcode.setText("١٢٣");
        form.productNameView.setText("كعك");
        setText(form, R.id.txtproprice, "10");
        setText(form, R.id.txtpropricecost, "6");
        ErrorTip.dismiss();
        form.findViewById(R.id.butsave).performClick();
        ErrorTip.current.getContentView().findViewsWithText(tip, "سبق الادخال", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, tip.size());
        assertEquals("123|شاي", value("SELECT group_concat(products_id||'|'||product_name) FROM tbl_products_trn"));
    }

    /** A fresh install ships its units: a product saves under the first, a stocked one, or under the service, whose sale takes no stock. */
    @Test
    public void freshInstallSavesGoodsAndServiceWithoutAddingAUnit() throws Exception {
        ProductsAdd add = openAddScreen();
        saveProduct(add, "G1", "شاي", "10", "6", "5");
        add.unitSpinner.setSelection(1);
        saveProduct(add, "S1", "توصيل", "5", "0", "5");
        assertEquals("G1|5|[حبة],S1|0|خدمة", value("SELECT group_concat(products_id||'|'||CAST(product_quantity AS INTEGER)||'|'||productunit) FROM tbl_products_trn"));
        SaleList sale = AppStart.open(AppStart.dashboard(), R.id.layoutstartsale);
        for (String id : new String[]{"G1", "S1"}) {
            sale.barcodeInput.setText(id);
            sale.barcodeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        SaleListTest.save(SaleListTest.payDialog(sale, R.id.rb2, "15", null, null));
        assertEquals("G1|4|1,S1|0|1", value("SELECT group_concat(p.products_id||'|'||CAST(p.product_quantity AS INTEGER)||'|'||CAST(i.product_quantity AS INTEGER)) "
                + "FROM tbl_products_trn p JOIN tbl_invoice_mst i ON i.products_id=p.products_id"));
    }

    /**
     * The sale screen's tools "add" button opens the second product form (three prices, pack): two
     * products are saved, a cost above the price is refused, and back hands 2024 to the sale
     * screen, whose search then offers the new products.
     */
    @Test
    public void saleScreenAddsProductsThroughTheSecondForm() throws Exception {
        SaleList sale = AppStart.open(dashboard, R.id.layoutstartsale);
        sale.findViewById(R.id.buttools).performClick();
        ProductsAdd2 form = AppStart.open(sale, R.id.fabtools);
        form.findViewById(R.id.butaddunit).performClick();
        AlertDialog unit = latestDialog();
        ((EditText) shadowOf(unit).getView()).setText("قطعة");
        confirm(unit);
        form.unitSpinner.setSelection(2);
        String[][] products = {{"P1", "شاي", "10", "9", "8", "6", "5", "12"}, {"P2", "قهوة", "20", "18", "17", "24", "3", "6"}};
        for (String[] p : products) {
            ProductsAdd2.txtbarcode.setText(p[0]);
            form.productNameView.setText(p[1]);
            int[] fields = {R.id.txtproprice, R.id.txtproprice2, R.id.txtproprice3, R.id.txtpropricecost, R.id.txtprototal, R.id.txtuintcount};
            for (int i = 0; i < fields.length; i++) setText(form, fields[i], p[i + 2]);
            form.findViewById(R.id.butsave).performClick();
            idle();
        }
        // the second one's cost (24) is above its price: refused until it is mended
        assertEquals("سعر التكلفه لايمكن يكون اكبر من سعر البيع ", ShadowToast.getTextOfLatestToast());
        assertEquals("1", value("SELECT count(*) FROM tbl_products_trn"));
        setText(form, R.id.txtpropricecost, "12");
        form.findViewById(R.id.butsave).performClick();
        assertEquals("10|9|8|6|5|12|[قطعة]", value("SELECT product_price||'|'||product_price2||'|'||product_price3||'|'||price_cost||'|'"
                + "||product_quantity||'|'||productspack||'|'||productunit FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals("20|12|3", value("SELECT product_price||'|'||price_cost||'|'||product_quantity FROM tbl_products_trn WHERE products_id='P2'"));

        form.onBackPressed();
        assertTrue(form.isFinishing());
        assertEquals(2024, shadowOf(form).getResultCode());
        shadowOf(sale).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertEquals(Arrays.asList("P1", "P2"), Arrays.asList(sale.productIds));
    }

    /** A name, description and group with an apostrophe are saved as typed by both forms, on adding and on editing; the name still counts as taken. */
    @Test
    public void apostrophesInNameDescriptionAndGroupAreSaved() throws Exception {
        exec("INSERT INTO tbl_grouping_cod (grouping_name) VALUES (?)", "Joe's");
        ProductsAdd add = openAddScreen();
        add.productTypeSpinner.setSelection(1);
        setText(add, R.id.txtprodesc, "Joe's best");
        saveProduct(add, "P1", "Joe's tea", "10", "6", "5");
        saveProduct(add, "P2", "Joe's tea", "10", "6", "5");
        assertEquals("P1|Joe's tea|Joe's best|1", value("SELECT group_concat(products_id||'|'||product_name||'|'||product_desc||'|'||grouping_id) FROM tbl_products_trn"));

        add.getOnBackPressedDispatcher().onBackPressed();
        products = (ProdectMain) AppStart.follow(add);
        AlertDialog dialog = rowDialog(openList(), "P1");
        ((RadioButton) dialog.findViewById(R.id.txteditpro)).setChecked(true);
        confirm(dialog);
        ProductsAdd form = (ProductsAdd) AppStart.follow(list);
        form.productNameView.setText("Joe's coffee");
        form.findViewById(R.id.butsave).performClick();
        assertEquals("Joe's coffee|Joe's best", value("SELECT product_name||'|'||product_desc FROM tbl_products_trn WHERE products_id='P1'"));

        ProductsAdd2 form2 = openSecondForm();
        ProductsAdd2.txtbarcode.setText("P3");
        form2.productNameView.setText("Joe's cake");
        setText(form2, R.id.txtprodesc, "Joe's own");
        setText(form2, R.id.txtproprice, "10");
        setText(form2, R.id.txtpropricecost, "6");
        form2.findViewById(R.id.butsave).performClick();
        assertEquals("Joe's cake|Joe's own", value("SELECT product_name||'|'||product_desc FROM tbl_products_trn WHERE products_id='P3'"));
    }

    /** The camera scan gives the barcode; the gallery's picture is cropped under that barcode's name. */
    @Test
    public void scannedBarcodeAndPickedPictureFillTheForm() throws Exception {
        ProductsAdd add = openAddScreen();
        CaptureActivity capture = AppStart.open(add, R.id.butgetbarcode);
        scan(capture, "6281000000028");
        assertEquals("6281000000028", ProductsAdd.txtbarcode.getText().toString());
        assertTrue(capture.isFinishing());

        add.findViewById(R.id.butffile).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        java.io.File picture = new java.io.File(add.getCacheDir(), "picked.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picture), crop.getData());
        Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertTrue(out.getPath().endsWith("/MicroPOS/MPOSIMGS/6281000000028"));
    }

    // ---- 2. extra barcodes, opening a pack ----
    @Test
    public void extraBarcodeIsSavedAndRefusedForASecondProduct() throws Exception {
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 5, 0);
        ProductList list = openList();
        tick(list, "P1");
        menu(list, R.id.maddbarcode);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.etBarcode)).setText("6281000000011");
        confirm(dialog);
        assertEquals("P1", value("SELECT products_id FROM tbl_multi_barcode WHERE barcode='6281000000011'"));

        tick(list, "P1", "P2");
        menu(list, R.id.maddbarcode);
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.etBarcode)).setText("6281000000011");
        confirm(dialog);
        assertTrue(((TextView) dialog.findViewById(R.id.tvBarcodeError)).getText().toString().contains("P1"));
        assertEquals("1", value("SELECT count(*) FROM tbl_multi_barcode"));
    }

    /** A unit out of stock, sold on the sale screen: it offers to open the unit's pack, and the pack's contents move to the unit. */
    @Test
    public void saleOpensAPackWhenTheUnitRunsOut() throws Exception {
        product("BOX", "شاي كرتون", 120, 2, 0);
        product("ONE", "شاي", 10, 0, 0);
        product("LOOSE", "سكر", 5, 0, 0);
        exec("UPDATE tbl_products_trn SET productspack=12 WHERE products_id='BOX'");
        exec("UPDATE tbl_products_trn SET productsup_id='BOX' WHERE products_id='ONE'");
        exec("UPDATE sys_setting_mst SET outofstock='true'");   // settings: no sale beyond stock, read at start
        SaleList sale = AppStart.open(AppStart.dashboard(), R.id.layoutstartsale);
        sale.barcodeInput.setText("LOOSE");
        sale.barcodeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("الكميه في المخزن غير كافيه", shadowOf(latestDialog()).getMessage().toString());
        sale.barcodeInput.setText("ONE");
        sale.barcodeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        confirm(latestDialog());
        assertEquals("1|12", value("SELECT group_concat(CAST(product_quantity AS INTEGER),'|') FROM tbl_products_trn WHERE products_id IN ('BOX','ONE') ORDER BY products_id"));
        assertEquals("2", value("SELECT count(*) FROM tbl_systemlog_trn WHERE systemlogno=403"));
    }

    // ---- 3. product list: search, selection, group and colour, labels, PDF ----
    @Test
    public void listSearchesAndMovesTickedProductsToAGroupAndColour() throws Exception {
        exec("INSERT INTO tbl_grouping_cod (grouping_name) VALUES ('مشروبات')");
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 5, 0);
        product("P3", "سكر", 5, 5, 0);
        ProductList list = openList();
        list.searchBox.setText("شاي");
        assertEquals(1, list.adapter.getCount());
        list.searchBox.setText("");
        assertEquals(3, list.adapter.getCount());

        // nothing ticked: the menu refuses
        menu(list, R.id.mchangegp);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("حدد اصناف أولا ", ShadowToast.getTextOfLatestToast());

        tick(list, "P1", "P2");
        menu(list, R.id.mchangegp);
        changegp group = (changegp) AppStart.follow(list);
        group.typeSpinner.setSelection(1);
        group.findViewById(R.id.butsave).performClick();
        assertEquals("P1,P2", value("SELECT group_concat(products_id) FROM tbl_products_trn WHERE grouping_id=1"));

        menu(list, R.id.mchangec);
        changecolor colour = (changecolor) AppStart.follow(list);
        colour.colorSpinner.setSelection(2);
        colour.findViewById(R.id.butsave).performClick();
        assertEquals("2", value("SELECT productbcolor FROM tbl_products_trn WHERE products_id='P1'"));

        printbarm labels = AppStart.open(list, R.id.butbamaker);
        assertTrue(labels.getIntent().getStringExtra("barq").contains("'P1'"));
        assertFalse(labels.getIntent().getStringExtra("barq").contains("'P3'"));

        // the stock report of the list as a PDF, opened in a viewer
        list.findViewById(R.id.butprint).performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals("application/pdf", shadowOf(list).getNextStartedActivity().getType());
    }

    // ---- 4. product groups ----
    @Test
    public void groupIsAddedRenamedListedAndDeleted() throws Exception {
        GroupingActivity groups = AppStart.open(products, R.id.butaddgrp1);
        EditText name = groups.findViewById(R.id.txtgname);
        for (String typed : new String[]{"مشروبات", "حلويات", "حلويات", "  "}) {
            name.setText(typed);
            groups.findViewById(R.id.butsavegrp).performClick();
        }
        assertEquals("2", value("SELECT count(*) FROM tbl_grouping_cod"));
        TableLayout table = groups.findViewById(R.id.tbgroups);
        assertEquals(2, table.getChildCount());

        // tap a group: rename it
        TextView sweets = (TextView) table.getChildAt(0);
        assertEquals("حلويات", sweets.getText().toString());
        sweets.performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.txtname)).setText("حلوى");
        confirm(dialog);
        assertEquals("1", value("SELECT count(*) FROM tbl_grouping_cod WHERE grouping_name='حلوى'"));

        // delete from the "show all" list
        showallgActivity all = AppStart.open(groups, R.id.butshowallg);
        ((android.widget.TableRow) ((TableLayout) all.findViewById(R.id.tb1)).getChildAt(0)).getChildAt(0).performClick();
        confirm(latestDialog());
        assertEquals("1", value("SELECT count(*) FROM tbl_grouping_cod"));
    }

    // ---- 5. bulk price change ----
    /** All prices down by an amount; then one group up by a percent; a percent over 100 is refused. */
    @Test
    public void pricesChangeForAllByAmountOrByGroupAndPercent() throws Exception {
        exec("INSERT INTO tbl_grouping_cod (grouping_name) VALUES ('مشروبات')");
        product("P1", "شاي", 100, 5, 1);
        product("P2", "سكر", 50, 5, 0);
        propricechange screen = AppStart.open(products, R.id.butchabgeprice);
        screen.findViewById(R.id.rb2atype2).performClick();
        screen.findViewById(R.id.rb1s).performClick();
        screen.findViewById(R.id.rbmins).performClick();
        setText(screen, R.id.txtchangeprice, "5");
        screen.findViewById(R.id.butsaveprice).performClick();
        confirm(latestDialog());
        assertEquals("95|45", value("SELECT group_concat(product_price,'|') FROM tbl_products_trn ORDER BY products_id"));

        screen.findViewById(R.id.rb2atype1).performClick();
        screen.findViewById(R.id.rbplus).performClick();
        setText(screen, R.id.txtchangeprice, "10");
        screen.protype.setSelection(1);
        screen.findViewById(R.id.butsaveprice).performClick();
        confirm(latestDialog());
        assertEquals("104.5|45", value("SELECT group_concat(product_price,'|') FROM tbl_products_trn ORDER BY products_id"));

        AlertDialog shown = latestDialog();
        setText(screen, R.id.txtchangeprice, "150");
        screen.findViewById(R.id.butsaveprice).performClick();
        assertTrue(latestDialog() == shown);
        assertEquals("104.5", value("SELECT product_price FROM tbl_products_trn WHERE products_id='P1'"));
    }

    // ---- 6. damaged products ----
    @Test
    public void damagedQuantityIsRecordedAndTakenFromStock() throws Exception {
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 4, 0);
        damageprodActivity screen = AppStart.open(dashboard, R.id.drw_damage);
        android.widget.AutoCompleteTextView search = screen.findViewById(R.id.txtsearch);
        ListView choices = new ListView(screen);
        choices.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(choices, null, 0, 0);
        assertEquals("5", screen.countView.getText().toString());

        // a quantity cleared to nothing is asked for and set back to 0
        screen.notesEdit.setText("كسر");
        screen.countEdit.setText("");
        screen.findViewById(R.id.butdameg).performClick();
        java.util.ArrayList<android.view.View> tip = new java.util.ArrayList<>();
        ErrorTip.current.getContentView().findViewsWithText(tip, "حدد الكمية", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        assertEquals("0", screen.countEdit.getText().toString());

        screen.countEdit.setText("9");
        screen.findViewById(R.id.butdameg).performClick();
        screen.countEdit.setText("2");
        screen.findViewById(R.id.butdameg).performClick();
        confirm(latestDialog());
        assertEquals("P1|2", value("SELECT group_concat(products_id||'|'||product_quantity) FROM tbl_damageproducts_trn"));
        assertEquals("3", value("SELECT CAST(product_quantity AS INTEGER) FROM tbl_products_trn WHERE products_id='P1'"));
    }

    // ---- 7. stock taking ----
    @Test
    public void countedQuantitiesAreApprovedAndTheAuditIsPrinted() throws Exception {
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 8, 0);
        StockAuditActivity audit = AppStart.open(products, R.id.butstockaudit);
        waitFor(() -> !audit.loading);
        assertEquals(2, audit.visibleItems.size());

        // the camera button arms the scanner; a scanned code selects its item, an unknown one is reported
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        audit.findViewById(R.id.butStockAuditCamera).performClick();
        assertTrue(audit.scanning);
        audit.scanCallback.barcodeResult(new BarcodeResult(new Result("P2", null, null, BarcodeFormat.EAN_13), null));
        idle();
        assertEquals("P2", audit.visibleItems.get(0).code);
        assertEquals(1, audit.visibleItems.size());
        audit.scanCallback.barcodeResult(new BarcodeResult(new Result("NOPE", null, null, BarcodeFormat.EAN_13), null));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": NOPE"));
        audit.searchField.setText("");
        idle();

        RecyclerView rows = audit.findViewById(R.id.listStockAudit);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < 2; i++) {
            StockAuditViewHolder holder = (StockAuditViewHolder) rows.findViewHolderForAdapterPosition(i);
            holder.actualInput.setText(holder.item.code.equals("P1") ? "7" : "8");
        }
        assertEquals(1, audit.countChanged());

        audit.findViewById(R.id.butStockAuditApprove).performClick();
        confirm(latestDialog());
        waitFor(() -> !audit.loading);
        assertEquals("7|8", value("SELECT group_concat(CAST(product_quantity AS INTEGER),'|') FROM tbl_products_trn ORDER BY products_id"));
        assertEquals("7", value("SELECT systemlogvaluenew FROM tbl_systemlog_trn WHERE systemlogno=402 AND systemlogvalueold='5'"));

        // "print?": the audit report goes to the LAN printer set up in the drawer
        AlertDialog done = latestDialog();
        try (ServerSocket printer = lanPrinter()) {
            PrintDemo setup = AppStart.open(dashboard, R.id.drw_printer);
            setup.typeWRadio.setChecked(true);
            setup.printerIpEdit.setText("127.0.0.1");
            setup.radio58mm.setChecked(true);
            setup.paymentTypeSpinner.setSelection(1);
            setup.findViewById(R.id.pdSave).performClick();
            confirm(done);
            printsnadActivity print = (printsnadActivity) AppStart.follow(audit);
            print.findViewById(R.id.but58).performClick();
            waitFor(() -> print.cachedBitmap != null);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(5.0, ReceiptPro.auditRows.get(0).oldQty, 0);
            assertEquals(1, ReceiptPro.auditRows.size());
            printer.setSoTimeout(20000);
            try (java.net.Socket job = printer.accept()) {
                byte[] sent = job.getInputStream().readAllBytes();
                byte[] picture = ESCUtil.printBitmap(print.cachedBitmap, 0, 384);
                // ESC @, the picture, a line feed, then the paper-status request
                assertEquals(2 + picture.length + 1 + 3, sent.length);
                assertTrue(Arrays.equals(picture, Arrays.copyOfRange(sent, 2, 2 + picture.length)));
            }
        }
    }

    /** The printer end of the app's LAN port 9100 here (waits up to a minute while another test run holds it). */
    private static ServerSocket lanPrinter() throws Exception {
        for (int i = 0; i < 60; i++) {
            try { return new ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1")); } catch (java.net.BindException busy) { Thread.sleep(1000); }
        }
        return new ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1"));
    }

    // ---- 8. price checker (a hardware scanner types the code and Enter) ----
    @Test
    public void priceCheckerShowsTheScannedProductAndClearsUnknownCodes() throws Exception {
        product("P1", "شاي", 10, 5, 0);
        showpricess checker = AppStart.open(dashboard, R.id.drw_prices);
        checker.searchInput.setText("P1");
        checker.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("شاي [قطعة]", ((TextView) checker.findViewById(R.id.txtpricename)).getText().toString());
        assertEquals("10.0", ((TextView) checker.findViewById(R.id.txtpricevalue)).getText().toString());

        checker.searchInput.setText("NOPE");
        checker.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", ((TextView) checker.findViewById(R.id.txtpricename)).getText().toString());
        assertEquals("", checker.searchInput.getText().toString());
    }

    // ---- 9. camera scanning into the list (into the form: above) ----
    @Test
    public void scannedCodeIsTypedIntoTheProductListSearch() throws Exception {
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 5, 0);
        ProductList list = openList();
        // the scan screen leaves the code in bdata; the list's poll task types it into the search
        scan(AppStart.open(list, R.id.butbarcode), "P2");
        waitFor(() -> list.searchBox.getText().toString().equals("P2"));
        assertEquals("P2", list.searchBox.getText().toString());
        assertEquals(1, list.adapter.getCount());
        assertEquals("", MPOSStatic.bdata);
    }

    /** A code the camera decodes from a preview frame beeps (as the scan screen's beep is on) and fills the form. */
    @Test
    public void codeDecodedFromACameraFrameBeeps() throws Exception {
        String beep = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.beep;
        boolean[] beeped = {false};
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            beeped[0] |= source.equals(org.robolectric.shadows.util.DataSource.toDataSource(beep));
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo();
        });
        CaptureActivity capture = AppStart.open(openAddScreen(), R.id.butgetbarcode);
        capture.surfaceCreated(((android.view.SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        // the camera's preview frame (what=1, width, height, YUV bytes) showing an EAN-13, black on white
        com.google.zxing.common.BitMatrix code = new com.google.zxing.MultiFormatWriter().encode("6281000000021", BarcodeFormat.EAN_13, 400, 100);
        byte[] frame = new byte[400 * 100 * 3 / 2];
        for (int y = 0; y < 100; y++) for (int x = 0; x < 400; x++) frame[y * 400 + x] = (byte) (code.get(x, y) ? 0 : 255);
        capture.getHandler().obtainMessage(1, 400, 100, frame).sendToTarget();
        idle();
        assertEquals("6281000000021", ProductsAdd.txtbarcode.getText().toString());
        assertTrue(beeped[0]);
    }
}
