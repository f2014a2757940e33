package melveno.reports;

import static melveno.reports.AppStart.value;
import static melveno.reports.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Excel import and export: the products screen's Excel import, its file kinds and rules. */
@RunWith(RobolectricTestRunner.class)
public class ExcelTest {
    private static final String[] HEAD = {"barcode", "name", "price", "cost", "qty", "unit", "category"};
    private static final String[][] ROWS = {
            {"P1", "Tea", "6", "3", "25", "", ""},
            {"P7", "Sugar", "4", "2.5", "12", "kg", "Food"},
            {"P8", "", "9", "1", "1", "", ""}};

    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private MPOSMainActivity dashboard;
    private Excel2SQLiteActivity screen;

    /** Seeds one product, starts the app and opens the Excel import from the products tile. */
    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        db = helper.getWritableDatabase();
        AppStart.product(db, "P1", "Tea", 5, 10, 3);
        dashboard = AppStart.dashboard();
        ProdectMain products = AppStart.open(dashboard, R.id.layoutprodects);
        screen = AppStart.open(products, R.id.butimportfromxls);
    }

    @After
    public void close() {
        helper.close();
    }

    private static byte[] workbook(Workbook book) throws Exception {
        Sheet sheet = book.createSheet("items");
        Row head = sheet.createRow(0);
        for (int c = 0; c < HEAD.length; c++) head.createCell(c).setCellValue(HEAD[c]);
        for (int r = 0; r < ROWS.length; r++) {
            Row row = sheet.createRow(r + 1);
            for (int c = 0; c < ROWS[r].length; c++) row.createCell(c).setCellValue(ROWS[r][c]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        book.close();
        return out.toByteArray();
    }

    private static byte[] csv() {
        StringBuilder b = new StringBuilder(String.join(",", HEAD)).append('\n');
        for (String[] row : ROWS) b.append(String.join(",", row)).append('\n');
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Taps the file box and hands back the picked document, as the system picker would. */
    private void pick(String name, byte[] content) throws InterruptedException {
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/" + name);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        screen.rows.clear();
        screen.pickLayout.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> !screen.rows.isEmpty() && !screen.importing);
    }

    // The screen's .xlsx template, saved where the user chooses, imported back: its four
    // products land with their units and groups made, the carton linked as the piece's pack and
    // the service row numbered automatically.
    @Test
    public void xlsxTemplateImportsItsProducts() throws Exception {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        Uri target = Uri.parse("content://com.android.providers.downloads.documents/document/template");
        shadowOf(app.getContentResolver()).registerOutputStream(target, saved);
        screen.findViewById(R.id.btnTemplate).performClick();
        Intent create = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        shadowOf(screen).receiveResult(create, Activity.RESULT_OK, new Intent().setData(target));
        waitFor(() -> saved.size() > 0);

        pick("template.xlsx", saved.toByteArray());
        assertEquals("XLSX", screen.book.type.toUpperCase());
        assertEquals(View.VISIBLE, screen.previewCard.getVisibility());
        screen.importButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.importResult != null);

        assertEquals("4", screen.addedText.getText().toString());
        assertEquals("5", value(db, "SELECT count(*) FROM tbl_products_trn"));
        assertEquals("[حبة]", value(db, "SELECT productunit FROM tbl_products_trn WHERE products_id='6281000000017'"));
        assertEquals("6281000000048", value(db, "SELECT productsup_id FROM tbl_products_trn WHERE products_id='6281000000017'"));
        assertEquals(12.0, Double.parseDouble(value(db, "SELECT productspack FROM tbl_products_trn WHERE products_id='6281000000017'")), 0.001);
        assertEquals("خدمة", value(db, "SELECT productunit FROM tbl_products_trn WHERE product_name LIKE 'خدمة توصيل%'"));
        assertEquals("مشروبات", value(db, "SELECT grouping_name FROM tbl_grouping_cod g JOIN tbl_products_trn p ON p.grouping_id=g.grouping_id WHERE products_id='6281000000048'"));
    }

    // An .xls of three rows: the columns are mapped from the header, the existing product is
    // updated with its quantity, the new one lands with a new unit and group, and the row
    // without a name fails.
    @Test
    public void xlsImportUpdatesAddsAndRefusesARowWithoutName() throws Exception {
        pick("items.xls", workbook(new HSSFWorkbook()));
        assertEquals(1, screen.getMappedColumn(ProductImporter.F_NAME));
        assertEquals(6, screen.getMappedColumn(ProductImporter.F_GROUP));
        screen.updateRadio.setChecked(true);
        screen.updateQtyCheckBox.setChecked(true);
        screen.importButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.importResult != null);

        assertEquals("1", screen.addedText.getText().toString());
        assertEquals("1", screen.updatedText.getText().toString());
        assertEquals("1", screen.failedText.getText().toString());
        assertEquals("صف 4: اسم المنتج فارغ", screen.importResult.errors.get(0));
        assertEquals(6.0, Double.parseDouble(value(db, "SELECT product_price FROM tbl_products_trn WHERE products_id='P1'")), 0.001);
        assertEquals(25.0, Double.parseDouble(value(db, "SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'")), 0.001);
        assertEquals("[kg]", value(db, "SELECT productunit FROM tbl_products_trn WHERE products_id='P7'"));
        assertEquals("Food", value(db, "SELECT grouping_name FROM tbl_grouping_cod g JOIN tbl_products_trn p ON p.grouping_id=g.grouping_id WHERE products_id='P7'"));
        assertNull(value(db, "SELECT products_id FROM tbl_products_trn WHERE products_id='P8'"));
    }

    // A .csv gives the same rows; without the update choice an existing product is skipped; with
    // the name column set to "ignore" the import button stays off.
    @Test
    public void csvImportSkipsExistingProductsAndNeedsTheNameColumn() throws Exception {
        pick("items.csv", csv());
        assertEquals(4, screen.rows.size());
        assertEquals("Sugar", screen.rows.get(2)[1]);
        screen.columnSpinners[ProductImporter.F_NAME].setSelection(0);
        assertFalse(screen.importButton.isEnabled());
        screen.columnSpinners[ProductImporter.F_NAME].setSelection(2);
        assertTrue(screen.importButton.isEnabled());
        screen.importButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.importResult != null);
        assertEquals(1, screen.importResult.skipped);
        assertEquals(1, screen.importResult.added);
        assertEquals(5.0, Double.parseDouble(value(db, "SELECT product_price FROM tbl_products_trn WHERE products_id='P1'")), 0.001);
    }

    // The older fixed-column import. A long press on the products menu's Excel entry picks
    // an .xls; ExcelToSQLite copies its first five columns into Prodecttemp and names them, and
    // ExceltoDBActivity, opened with those names, copies the chosen columns into the store, leaving
    // out a name that is already there. A run without the name column is refused.
    @Test
    public void olderXlsImportCopiesTheChosenColumns() throws Exception {
        HSSFWorkbook book = new HSSFWorkbook();
        Sheet sheet = book.createSheet();
        String[][] cells = {{"code", "name", "price", "cost", "qty"}, {"P5", "Salt", "2", "1", "7"}, {"P6", "Oil", "9", "6", "0"}, {"P9", "Tea", "5", "3", "4"}};
        for (int r = 0; r < cells.length; r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < 5; c++) row.createCell(c).setCellValue(cells[r][c]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/old.xls");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        ProdectMain products = AppStart.open(dashboard, R.id.layoutprodects);
        products.findViewById(R.id.butimportfromxls).performLongClick();
        Intent picker = shadowOf(products).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", picker.getType());
        shadowOf(products).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> shadowOf(products).peekNextStartedActivity() != null);
        ExceltoDBActivity old = (ExceltoDBActivity) AppStart.follow(products);
        assertEquals(java.util.Arrays.asList("---", "code", "name", "price", "cost", "qty"), old.getIntent().getStringArrayListExtra("colx"));
        old.productIdSpinner.setSelection(1);
        old.findViewById(R.id.butrun).performClick();
        assertEquals("يجب اختيار اسم المنتج", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        old.productNameSpinner.setSelection(2);
        old.productPriceSpinner.setSelection(3);
        old.productCostSpinner.setSelection(4);
        old.productQuantitySpinner.setSelection(5);
        old.findViewById(R.id.butrun).performClick();
        waitFor(() -> !old.progressDialog.isShowing());
        assertEquals(2, old.insertedCount);
        assertEquals("Salt", value(db, "SELECT product_name FROM tbl_products_trn WHERE products_id='P5'"));
        assertEquals(7.0, Double.parseDouble(value(db, "SELECT product_quantity FROM tbl_products_trn WHERE products_id='P5'")), 0.001);
        assertNull(value(db, "SELECT products_id FROM tbl_products_trn WHERE products_id='P9'"));
        assertEquals("1", value(db, "SELECT count(*) FROM tbl_systemlog_trn WHERE systemlogno=401"));
    }

    // Exporting the product table to .xls needs an activated program; a fresh install is
    // told so (the sales export of the reports screen is in ReportsTest).
    @Test
    public void productTableExportNeedsActivation() throws Exception {
        ProdectMain products = AppStart.open(dashboard, R.id.layoutprodects);
        ProductList list = AppStart.open(products, R.id.butfindpro1);
        list.findViewById(R.id.butprint).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        assertEquals(app.getString(R.string.txt28), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(new java.io.File(app.getExternalFilesDir(null), "MicroPOS/MPOSProducts.xls").exists());
    }
}
