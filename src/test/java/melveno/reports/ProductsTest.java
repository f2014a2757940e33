package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Before
    public void freshInstall() {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).copyDataBase();
        MPOSStatic.screenname = "";
        MPOSStatic.bdata = "";
        MPOSStatic.bdlistc = 0;
    }

    // ---- helpers ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String value(String sql, String... args) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void exec(String sql, Object... args) {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(sql, args);
    }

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

    private static void setText(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static ProductsAdd openAddScreen() {
        ProdectMain main = Robolectric.buildActivity(ProdectMain.class).setup().get();
        main.findViewById(R.id.butaddpro1).performClick();
        return next(main, ProductsAdd.class);
    }

    private static void addUnit(ProductsAdd add, String unit) {
        add.findViewById(R.id.butaddunit).performClick();
        AlertDialog dialog = latestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(unit);
        confirm(dialog);
        idle();
    }

    private static void saveProduct(ProductsAdd add, String id, String name, String price, String cost, String qty) {
        ProductsAdd.txtbarcode.setText(id);
        add.productNameView.setText(name);
        setText(add.getWindow().getDecorView(), R.id.txtproprice, price);
        setText(add.getWindow().getDecorView(), R.id.txtpropricecost, cost);
        setText(add.getWindow().getDecorView(), R.id.txtprototal, qty);
        add.findViewById(R.id.butsave).performClick();
        idle();
    }

    // ---- 1. add, edit and delete a product ----

    @Test
    public void productIsAddedEditedAndDeleted() {
        ProductsAdd add = openAddScreen();
        addUnit(add, "قطعة");
        saveProduct(add, "P1", "شاي", "10", "6", "5");
        saveProduct(add, "P2", "قهوة", "20", "12", "3");
        assertEquals("شاي", value("SELECT product_name FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals("10", value("SELECT product_price FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals("[قطعة]", value("SELECT productunit FROM tbl_products_trn WHERE products_id='P2'"));
        assertEquals("3", value("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P2'"));

        // edit: the list's row dialog opens the form in update mode
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ProductsAdd.class)
                .putExtra("ProductID", "P1").putExtra("Productinfo", "U");
        ProductsAdd form = Robolectric.buildActivity(ProductsAdd.class, edit).setup().get();
        assertEquals("شاي", form.productNameView.getText().toString());
        setText(form.getWindow().getDecorView(), R.id.txtproprice, "12");
        form.findViewById(R.id.butsave).performClick();
        assertEquals("12", value("SELECT product_price FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals("10", value("SELECT systemlogvalueold FROM tbl_systemlog_trn WHERE systemlogtype='تعديل سعر منتج'"));

        // delete from the product list: row dialog, "delete" choice, confirm
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        ListView lv = list.findViewById(R.id.listview);
        int row = list.items.get(0).getProductID().equals("P2") ? 0 : 1;
        list.adapter.getView(row, null, lv).performClick();
        AlertDialog dialog = latestDialog();
        ((RadioButton) dialog.findViewById(R.id.txtdelpro)).setChecked(true);
        confirm(dialog);
        assertNull(value("SELECT products_id FROM tbl_products_trn WHERE products_id='P2'"));
        assertEquals("P1", value("SELECT products_id FROM tbl_products_trn"));
    }

    @Test
    public void productWithoutNameOrWithCostAbovePriceIsNotSaved() {
        ProductsAdd add = openAddScreen();
        addUnit(add, "قطعة");
        saveProduct(add, "P1", "", "10", "6", "5");
        saveProduct(add, "P2", "شاي", "10", "16", "5");
        assertEquals("0", value("SELECT count(*) FROM tbl_products_trn"));
        saveProduct(add, "P3", "شاي", "10", "6", "5");
        saveProduct(add, "P3", "قهوة", "10", "6", "5");
        assertEquals("1", value("SELECT count(*) FROM tbl_products_trn"));
    }

    // ---- 2. units, extra barcodes, opening a pack ----

    @Test
    public void unitIsAddedOnceInBrackets() {
        ProductsAdd add = openAddScreen();
        addUnit(add, "كرتون");
        addUnit(add, "كرتون");
        addUnit(add, "ك");
        assertEquals("1", value("SELECT count(*) FROM tbl_productunit_cod"));
        assertEquals("[كرتون]", value("SELECT productunit FROM tbl_productunit_cod"));
        assertEquals("[كرتون]", ((Spinner) add.findViewById(R.id.txtprounit)).getSelectedItem());
    }

    @Test
    public void extraBarcodeIsSavedAndFoundForItsProductOnly() {
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 5, 0);
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        ListView lv = list.findViewById(R.id.listview);
        int p1 = list.items.get(0).getProductID().equals("P1") ? 0 : 1;
        list.adapter.getView(p1, null, lv).findViewById(R.id.Productidbox).performClick();
        list.onMenuItemClick(new RoboMenuItem(R.id.maddbarcode));
        AlertDialog dialog = latestDialog();
        setText(dialog.getWindow().getDecorView(), R.id.etBarcode, "6281000000011");
        confirm(dialog);
        assertEquals("P1", value("SELECT products_id FROM tbl_multi_barcode WHERE barcode='6281000000011'"));

        new MultiBarcodeDialog(list, "P2", "قهوة", "admin", null).show();
        dialog = latestDialog();
        setText(dialog.getWindow().getDecorView(), R.id.etBarcode, "6281000000011");
        confirm(dialog);
        TextView error = dialog.findViewById(R.id.tvBarcodeError);
        assertTrue(error.getText().toString().contains("P1"));
        assertEquals("1", value("SELECT count(*) FROM tbl_multi_barcode"));
    }

    @Test
    public void openingAPackMovesItsContentsToTheUnit() {
        product("BOX", "شاي كرتون", 120, 2, 0);
        product("ONE", "شاي", 10, 3, 0);
        exec("UPDATE tbl_products_trn SET productspack=12 WHERE products_id='BOX'");
        MposUtils.transferPackStock(RuntimeEnvironment.getApplication(), "BOX", "ONE");
        assertEquals("1", value("SELECT product_quantity FROM tbl_products_trn WHERE products_id='BOX'"));
        assertEquals("15", value("SELECT CAST(product_quantity AS INTEGER) FROM tbl_products_trn WHERE products_id='ONE'"));
        assertEquals("2", value("SELECT count(*) FROM tbl_systemlog_trn WHERE systemlogno=403"));
    }

    // ---- 3. product list: search, selection, group and colour, labels ----

    @Test
    public void listSearchesAndMovesTickedProductsToAGroupAndColour() {
        exec("INSERT INTO tbl_grouping_cod (grouping_name) VALUES ('مشروبات')");
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 5, 0);
        product("P3", "سكر", 5, 5, 0);
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        list.searchBox.setText("شاي");
        assertEquals(1, list.adapter.getCount());
        list.searchBox.setText("");
        assertEquals(3, list.adapter.getCount());

        ListView lv = list.findViewById(R.id.listview);
        for (int i = 0; i < 3; i++) {
            if (!list.items.get(i).getProductID().equals("P3")) {
                list.adapter.getView(i, null, lv).findViewById(R.id.Productidbox).performClick();
            }
        }
        list.onMenuItemClick(new RoboMenuItem(R.id.mchangegp));
        changegp group = next(list, changegp.class);
        group.typeSpinner.setSelection(1);
        group.findViewById(R.id.butsave).performClick();
        assertEquals("2", value("SELECT count(*) FROM tbl_products_trn WHERE grouping_id=1"));
        assertEquals("0", value("SELECT grouping_id FROM tbl_products_trn WHERE products_id='P3'"));

        list.onMenuItemClick(new RoboMenuItem(R.id.mchangec));
        changecolor colour = next(list, changecolor.class);
        colour.colorSpinner.setSelection(2);
        colour.findViewById(R.id.butsave).performClick();
        assertEquals("2", value("SELECT productbcolor FROM tbl_products_trn WHERE products_id='P1'"));

        list.findViewById(R.id.butbamaker).performClick();
        Intent labels = shadowOf(list).getNextStartedActivity();
        assertEquals(printbarm.class.getName(), labels.getComponent().getClassName());
        assertTrue(labels.getStringExtra("barq").contains("'P1'"));
        assertFalse(labels.getStringExtra("barq").contains("'P3'"));
    }

    @Test
    public void stockReportOfTheListIsMadeAsAPdfAndOpened() {
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 3, 0);
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        list.findViewById(R.id.butprint).performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void menuWithoutTickedProductsOpensNothing() {
        product("P1", "شاي", 10, 5, 0);
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        list.onMenuItemClick(new RoboMenuItem(R.id.mchangegp));
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("حدد اصناف أولا ", ShadowToast.getTextOfLatestToast());
    }

    // ---- 4. product groups ----

    @Test
    public void groupIsAddedRenamedListedAndDeleted() {
        GroupingActivity groups = Robolectric.buildActivity(GroupingActivity.class).setup().get();
        EditText name = groups.findViewById(R.id.txtgname);
        name.setText("مشروبات");
        groups.findViewById(R.id.butsavegrp).performClick();
        name.setText("حلويات");
        groups.findViewById(R.id.butsavegrp).performClick();
        name.setText("حلويات");
        groups.findViewById(R.id.butsavegrp).performClick();
        name.setText("  ");
        groups.findViewById(R.id.butsavegrp).performClick();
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
        groups.findViewById(R.id.butshowallg).performClick();
        showallgActivity all = next(groups, showallgActivity.class);
        TableLayout rows = all.findViewById(R.id.tb1);
        ((TableRow) rows.getChildAt(0)).getChildAt(0).performClick();
        confirm(latestDialog());
        assertEquals("1", value("SELECT count(*) FROM tbl_grouping_cod"));
    }

    // ---- 5. bulk price change ----

    private static propricechange priceScreen() {
        ProdectMain main = Robolectric.buildActivity(ProdectMain.class).setup().get();
        main.findViewById(R.id.butchabgeprice).performClick();
        return next(main, propricechange.class);
    }

    @Test
    public void pricesOfOneGroupRiseByPercent() {
        exec("INSERT INTO tbl_grouping_cod (grouping_name) VALUES ('مشروبات')");
        product("P1", "شاي", 100, 5, 1);
        product("P2", "سكر", 50, 5, 0);
        propricechange screen = priceScreen();
        screen.findViewById(R.id.rb2atype1).performClick();
        screen.findViewById(R.id.rb1s).performClick();
        screen.findViewById(R.id.rbplus).performClick();
        setText(screen.getWindow().getDecorView(), R.id.txtchangeprice, "10");
        screen.protype.setSelection(1);
        screen.findViewById(R.id.butsaveprice).performClick();
        confirm(latestDialog());
        assertEquals("110", value("SELECT product_price FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals("50", value("SELECT product_price FROM tbl_products_trn WHERE products_id='P2'"));
    }

    @Test
    public void allPricesDropByAnAmountAndAPercentOver100IsRefused() {
        product("P1", "شاي", 100, 5, 0);
        product("P2", "سكر", 50, 5, 0);
        propricechange screen = priceScreen();
        screen.findViewById(R.id.rb2atype2).performClick();
        screen.findViewById(R.id.rb1s).performClick();
        screen.findViewById(R.id.rbmins).performClick();
        setText(screen.getWindow().getDecorView(), R.id.txtchangeprice, "5");
        screen.findViewById(R.id.butsaveprice).performClick();
        confirm(latestDialog());
        assertEquals("95", value("SELECT product_price FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals("45", value("SELECT product_price FROM tbl_products_trn WHERE products_id='P2'"));

        AlertDialog shown = latestDialog();
        screen.findViewById(R.id.rb2atype1).performClick();
        setText(screen.getWindow().getDecorView(), R.id.txtchangeprice, "150");
        screen.findViewById(R.id.butsaveprice).performClick();
        assertTrue(latestDialog() == shown);
        assertEquals("95", value("SELECT product_price FROM tbl_products_trn WHERE products_id='P1'"));
    }

    // ---- 6. damaged products ----

    @Test
    public void damagedQuantityIsRecordedAndTakenFromStock() {
        product("P1", "شاي", 10, 5, 0);
        damageprodActivity screen = Robolectric.buildActivity(damageprodActivity.class).setup().get();
        android.widget.AutoCompleteTextView search = screen.findViewById(R.id.txtsearch);
        ListView choices = new ListView(screen);
        choices.setAdapter(search.getAdapter());
        search.getOnItemClickListener().onItemClick(choices, null, 0, 0);
        assertEquals("5", screen.countView.getText().toString());

        screen.countEdit.setText("9");
        screen.notesEdit.setText("كسر");
        screen.findViewById(R.id.butdameg).performClick();
        screen.countEdit.setText("2");
        screen.findViewById(R.id.butdameg).performClick();
        confirm(latestDialog());
        assertEquals("1", value("SELECT count(*) FROM tbl_damageproducts_trn"));
        assertEquals("2", value("SELECT product_quantity FROM tbl_damageproducts_trn"));
        assertEquals("3", value("SELECT CAST(product_quantity AS INTEGER) FROM tbl_products_trn WHERE products_id='P1'"));
    }

    // ---- 7. stock taking ----

    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        idle();
    }

    @Test
    public void countedQuantitiesAreApprovedAndShownAsDifferences() {
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 8, 0);
        StockAuditActivity audit = Robolectric.buildActivity(StockAuditActivity.class).setup().get();
        waitFor(() -> !audit.loading);
        assertEquals(2, audit.visibleItems.size());

        RecyclerView list = audit.findViewById(R.id.listStockAudit);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < 2; i++) {
            StockAuditViewHolder holder = (StockAuditViewHolder) list.findViewHolderForAdapterPosition(i);
            holder.actualInput.setText(holder.item.code.equals("P1") ? "7" : "8");
        }
        assertEquals(1, audit.countChanged());

        audit.findViewById(R.id.butStockAuditApprove).performClick();
        confirm(latestDialog());
        waitFor(() -> !audit.loading);
        assertEquals("7", value("SELECT CAST(product_quantity AS INTEGER) FROM tbl_products_trn WHERE products_id='P1'"));
        assertEquals("8", value("SELECT CAST(product_quantity AS INTEGER) FROM tbl_products_trn WHERE products_id='P2'"));
    }

    // ---- 8. price checker ----

    @Test
    public void priceCheckerShowsTheScannedProductAndClearsUnknownCodes() {
        product("P1", "شاي", 10, 5, 0);
        showpricess checker = Robolectric.buildActivity(showpricess.class).setup().get();
        checker.searchInput.setText("P1");
        checker.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("شاي [قطعة]", ((TextView) checker.findViewById(R.id.txtpricename)).getText().toString());
        assertEquals("10.0", ((TextView) checker.findViewById(R.id.txtpricevalue)).getText().toString());

        checker.searchInput.setText("NOPE");
        checker.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", ((TextView) checker.findViewById(R.id.txtpricename)).getText().toString());
        assertEquals("", checker.searchInput.getText().toString());
    }

    // ---- 9. scanning ----

    @Test
    public void cameraScanFillsTheProductFormBarcode() {
        ProductsAdd add = openAddScreen();
        add.findViewById(R.id.butgetbarcode).performClick();
        CaptureActivity capture = next(add, CaptureActivity.class);
        capture.surfaceCreated(((android.view.SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        capture.lastResult = new Result("6281000000028", null, null, BarcodeFormat.EAN_13);
        capture.sendPendingResult();
        idle();
        assertEquals("6281000000028", ProductsAdd.txtbarcode.getText().toString());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void scannerCodesFillTheProductListSearch() {
        product("P1", "شاي", 10, 5, 0);
        product("P2", "قهوة", 20, 5, 0);
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        new MultiCallback(list, 5).onDecoded(new Result("P2", null, null, BarcodeFormat.QR_CODE));
        idle();
        assertEquals("P2", list.searchBox.getText().toString());
        assertEquals(1, list.adapter.getCount());

        // a hardware scanner's code arrives in bdata and the list's poll task types it in
        MPOSStatic.bdata = "P1";
        new ScanPollTask(list, 5).run();
        idle();
        assertEquals("P1", list.searchBox.getText().toString());
        assertEquals("", MPOSStatic.bdata);
    }

    @Test
    public void pickedPictureIsCroppedUnderTheBarcodeName() throws Exception {
        ProductsAdd add = openAddScreen();
        ProductsAdd.txtbarcode.setText("P9");
        add.findViewById(R.id.butffile).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // the gallery answers with a picture
        File picture = new File(add.getCacheDir(), "picked.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picture), crop.getData());
        Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertTrue(out.getPath().endsWith("/MicroPOS/MPOSIMGS/P9"));
    }
}
