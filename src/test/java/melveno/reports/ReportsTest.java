package melveno.reports;

import static melveno.reports.AppStart.next;
import static melveno.reports.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.PieData;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Reports and charts: the reports tile, its PDFs, lists, charts and the alerts screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private Application app;
    private DatabaseHelper helper;
    private MPOSMainActivity dashboard;
    private QueryReportsMain main;

    /** Seeds a customer, a supplier, two products, two sales, a purchase and an expense; opens the reports tile. */
    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername, credit_days) VALUES (7,'Ali',10)");
        db.execSQL("INSERT INTO tbl_supplier_mst(supplierid, suppliername) VALUES (3,'Omar')");
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, price_cost, status, productunit) VALUES ('P1','Tea',5,10,3,'A','pcs')");
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, price_cost, status, productunit) VALUES ('P2','Rice',8,0,6,'A','pcs')");
        // two sales: credit 2 x 5 + tax 1, cash 4 x 5 - discount 1
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_type, price_cost, discount, tax) VALUES (101,7,'P1',5,2,'2024-01-10','1',3,0,1)");
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_type, price_cost, discount, tax) VALUES (102,7,'P1',5,4,'2024-01-11','0',3,1,0)");
        db.execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (7,101,11,0)");
        db.execSQL("INSERT INTO tbl_purchases_mst(invoice_no, supplierid, products_id, product_price, product_quantity, invoice_date, invoice_type, invoice_status) VALUES (201,3,'P1',3,10,'2024-01-09','0','A')");
        db.execSQL("INSERT INTO tbl_expenditure_cod(expenditure_seq, expendituretxt) VALUES (1,'Rent')");
        db.execSQL("INSERT INTO tbl_expenditure_mst(expenditureid, paid_amount, expenditure_date, extranote, expenditure_status) VALUES (1,50,'2024-01-10','Jan','A')");
        // the user's alert settings: products at 2 or under are low, expiry within a month
        db.execSQL("UPDATE sys_setting_mst SET alertpcount='2', alertpdate='1'");
        // each test has its own files dir: forget the provider roots of the one before
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        dashboard = AppStart.dashboard();
        main = AppStart.open(dashboard, R.id.layouqreports);
        main.fromButton.setText("2024/01/01");
        main.toButton.setText("2024/01/31");
    }

    @After
    public void close() {
        helper.close();
    }

    /** Text of the next PDF handed to a viewer. */
    private String nextPdf() throws Exception {
        Intent[] in = {next(i -> "application/pdf".equals(i.getType()))};
        // the file behind the provider's address, as the viewer would open it
        Object paths = ReflectionHelpers.callStaticMethod(FileProvider.class, "getPathStrategy",
                ClassParameter.from(Context.class, app), ClassParameter.from(String.class, in[0].getData().getAuthority()), ClassParameter.from(int.class, 0));
        File file = ReflectionHelpers.callInstanceMethod(paths, "getFileForUri", ClassParameter.from(Uri.class, in[0].getData()));
        PdfReader r = new PdfReader(file.getPath());
        StringBuilder b = new StringBuilder();
        for (int p = 1; p <= r.getNumberOfPages(); p++) b.append(PdfTextExtractor.getTextFromPage(r, p)).append('\n');
        return b.toString();
    }

    /** True when the text holds the amount as a whole word (with or without decimals). */
    /** The customer statement entry, the first customer of the search box picked, and its show button. */
    private void statementOfTheFirstCustomer() {
        main.findViewById(R.id.butq16).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView dropDown = new ListView(main);
        dropDown.setAdapter(main.customerSearch.getAdapter());
        main.customerSearch.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static boolean has(String text, String amount) {
        return Pattern.compile("(^|\\s)" + Pattern.quote(amount) + "(\\.0+)?(\\s|$)").matcher(text).find();
    }

    private static void pick(int item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(item);
    }

    // Sales for the period, from the sales menu, lists each invoice with its total.
    @Test
    public void salesReportListsTheInvoicesOfThePeriod() throws Exception {
        main.findViewById(R.id.butq5).performClick();
        pick(0);
        String pdf = nextPdf();
        assertTrue(pdf, pdf.contains("101") && pdf.contains("102") && pdf.contains("Ali"));
        assertTrue(pdf, has(pdf, "11") && has(pdf, "19") && has(pdf, "30.00"));
    }

    // On a device with no PDF viewer, a report closes its progress dialog and says so.
    @Test
    public void reportWithoutAPdfViewerClosesItsDialogAndSaysSo() throws Exception {
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.butq45).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No PDF Viewer Installed", ShadowToast.getTextOfLatestToast());
    }

    // The period's end is picked on the to button: the report stops at that day (invoice 102 of
    // the 11th is left out) and the start stays as it was.
    @Test
    public void pickedToDateEndsThePeriod() throws Exception {
        main.toButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 0, 10);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024/01/01", main.fromButton.getText().toString());
        assertEquals("2024/01/10", main.toButton.getText().toString());
        main.findViewById(R.id.butq5).performClick();
        pick(0);
        String pdf = nextPdf();
        assertTrue(pdf, pdf.contains("101") && !pdf.contains("102"));
    }

    // The invoices list screen shows the period's invoices and filters by the ticked invoice
    // types; none ticked is refused. The purchases and returns lists share its row class.
    @Test
    public void invoiceListScreens() throws Exception {
        Qinvoice1List list = AppStart.open(main, R.id.butq1);
        assertEquals(2, list.items.size());
        assertEquals("11", list.items.get(0).getinvtot().replaceAll("\\.0+$", ""));
        for (int id : new int[]{R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4}) ((CheckBox) list.findViewById(id)).setChecked(false);
        list.findViewById(R.id.butinvsherch).performClick();
        assertEquals("يجب تحديد نوع الفاتورة ", ShadowToast.getTextOfLatestToast());

        Qinvoice1Listp purchases = AppStart.open(main, R.id.butqpu4);
        assertEquals(1, purchases.rows.size());
        assertEquals("Omar", ((Qinvoice1ListData) purchases.rows.get(0)).getcustname());
        helper.getWritableDatabase().execSQL("INSERT INTO tbl_returninvoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date) VALUES (301,7,'P1',5,1,'2024-01-12')");
        QRetinvoice1List returns = AppStart.open(main, R.id.butqr1);
        assertEquals(1, returns.items.size());
        assertEquals("301", returns.items.get(0).getinvoiceid());
    }

    // Purchases for the period from the purchases menu.
    @Test
    public void purchaseReportListsThePurchaseInvoice() throws Exception {
        main.findViewById(R.id.butqpu5).performClick();
        pick(0);
        String pdf = nextPdf();
        assertTrue(pdf, pdf.contains("201") && pdf.contains("Omar") && has(pdf, "30.00"));
        // the purchases-by-item entry opens its list
        main.findViewById(R.id.butqpu5).performClick();
        pick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStart.follow(main) instanceof Qinvoice1Listp);
    }

    // The stock report lists every product with its quantity.
    @Test
    public void stockReportListsEveryProduct() throws Exception {
        main.findViewById(R.id.butq3).performClick();
        String stock = nextPdf();
        assertTrue(stock, stock.contains("Tea") && stock.contains("Rice"));
    }

    // The alerts row of the drawer counts what needs attention and opens the alerts
    // screen: low stock (only products at or under the alert count), the tea expiring within the
    // alert month, and the credit invoice past its customer's 10 days.
    @Test
    public void alertsScreenShowsLowStockExpiryAndDueDebts() throws Exception {
        helper.getWritableDatabase().execSQL("UPDATE tbl_products_trn SET expire_date=date('now','+10 day') WHERE products_id='P1'");
        dashboard.findViewById(R.id.drw_alerts).performClick();
        Intent in = next(i -> i.hasExtra("alerttype"));
        assertEquals("cdu", in.getStringExtra("alerttype"));
        alertactv alerts = org.robolectric.Robolectric.buildActivity(alertactv.class, in).setup().get();
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.layalertc).getVisibility());
        assertEquals(View.GONE, alerts.findViewById(R.id.layalertcp).getVisibility());
        alerts.findViewById(R.id.butalertc).performClick();
        String low = nextPdf();
        assertTrue(low, low.contains("Rice"));
        assertFalse(low, low.contains("Tea"));
        alerts.findViewById(R.id.butalertd).performClick();
        String expiring = nextPdf();
        assertTrue(expiring, expiring.contains("Tea") && !expiring.contains("Rice"));
        alerts.findViewById(R.id.butalertcus).performClick();
        String due = nextPdf();
        assertTrue(due, due.contains("Ali") && due.contains("101"));
    }

    // The alerts screen shows the button of each alert due and no other: rice out of
    // stock and Ali's debt past his days, then the debt alone settled, then the rice stocked too,
    // when only the no-alerts line is left (the buttons' reports: the test above).
    @Test
    public void alertsScreenShowsOnlyTheButtonsOfTheAlertsDue() throws Exception {
        int[] buttons = {R.id.butalertc, R.id.butalertcp, R.id.butalertd, R.id.butalertcus};
        String[] due = {"cu", "c", ""};
        boolean[][] shown = {{true, false, false, true}, {true, false, false, false}, {false, false, false, false}};
        for (int k = 0; k < due.length; k++) {
            if (k == 1) helper.getWritableDatabase().execSQL("UPDATE tbl_customers_debit_mst SET invoice_amount=0");
            if (k == 2) helper.getWritableDatabase().execSQL("UPDATE tbl_products_trn SET product_quantity=10");
            dashboard.findViewById(R.id.drw_alerts).performClick();
            Intent in = next(i -> i.hasExtra("alerttype"));
            assertEquals(due[k], in.getStringExtra("alerttype"));
            alertactv alerts = org.robolectric.Robolectric.buildActivity(alertactv.class, in).setup().get();
            for (int b = 0; b < buttons.length; b++) assertEquals(due[k] + " " + b, shown[k][b], alerts.findViewById(buttons[b]).isShown());
            android.view.ViewGroup none = alerts.findViewById(R.id.layalertcx);
            assertEquals(k == 2, none.isShown() && none.getChildCount() == 1 && ((TextView) none.getChildAt(0)).getText().length() > 0);
        }
    }

    // The expense report of the period.
    @Test
    public void expenseReportListsTheExpense() throws Exception {
        main.findViewById(R.id.butex1).performClick();
        String pdf = nextPdf();
        assertTrue(pdf, pdf.contains("Jan") && has(pdf, "50.00"));
    }

    // Customer debts list the open credit invoice; the statement of the customer picked
    // in the search box lists the invoice, and none picked makes no report; the cash-invoice
    // switch adds the cash sale.
    @Test
    public void customerDebtsAndStatement() throws Exception {
        main.findViewById(R.id.butq22).performClick();
        String pdf = nextPdf();
        assertTrue(pdf, pdf.contains("Ali") && has(pdf, "11.00"));

        main.findViewById(R.id.butq16).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        statementOfTheFirstCustomer();
        String statement = nextPdf();
        assertTrue(statement, statement.contains("Ali") && statement.contains("101") && has(statement, "11.00"));
        assertFalse(statement, statement.contains("102"));

        // the statement model with rows, and its switch for cash invoices, bring the cash sale in
        ((android.widget.Switch) main.findViewById(R.id.qcusmodel2)).setChecked(true);
        ((android.widget.Switch) main.findViewById(R.id.qshowcuscash)).setChecked(true);
        statementOfTheFirstCustomer();
        statement = nextPdf();
        assertTrue(statement, statement.contains("101") && statement.contains("102"));
    }

    // Sales and profit totals; profit by invoice needs an activated program, which a fresh
    // install is not.
    @Test
    public void profitTotalsAndTheActivationGate() throws Exception {
        main.findViewById(R.id.butq8a).performClick();
        String pdf = nextPdf();
        // 2 invoices, sales 30 - 1 discount = 29 (tax 1 apart), cost 18, profit 11
        assertTrue(pdf, has(pdf, "29") && has(pdf, "18") && has(pdf, "11"));

        main.findViewById(R.id.butq8).performClick();
        pick(2);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.txt28), shadowOf(refused).getMessage().toString());
    }

    // The deleted-invoice log and the system activity log of the period.
    @Test
    public void deletedInvoiceAndSystemLogs() throws Exception {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO tbl_invoicedelete_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_type) VALUES (150,7,'P1',5,3,'2024-01-12','0')");
        db.execSQL("INSERT INTO tbl_systemlog_trn(systemlogno, systemlogtype, systemlogvalueold, systemlogvaluenew, log_date, systemloguser) VALUES (1,'price','5','6','2024-01-12','admin')");
        main.findViewById(R.id.butqdel1).performClick();
        String deleted = nextPdf();
        assertTrue(deleted, deleted.contains("150") && has(deleted, "15.00") && deleted.contains("Ali"));
        main.findViewById(R.id.butq43).performClick();
        String log = nextPdf();
        assertTrue(log, log.contains("admin") && log.contains("price"));
    }

    // The sales menu's Excel entry writes the period's invoices to an .xls workbook.
    @Test
    public void salesExportToExcel() throws Exception {
        main.findViewById(R.id.butq5).performClick();
        pick(10);
        File xls = new File(app.getExternalFilesDir(null), "MicroPOS/MPOSSaleRPT_20240101_20240131.xls");
        // the finished file is offered through a share chooser
        next(i -> Intent.ACTION_SEND.equals(i.getAction()));
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
            Sheet sheet = book.getSheetAt(0);
            assertEquals(2, sheet.getLastRowNum());
            assertEquals(101, Double.parseDouble(sheet.getRow(1).getCell(2).getStringCellValue()), 0.001);
            assertEquals(11, Double.parseDouble(sheet.getRow(1).getCell(6).getStringCellValue()), 0.001);
            assertEquals(19, Double.parseDouble(sheet.getRow(2).getCell(6).getStringCellValue()), 0.001);
        }
    }

    // The store chart gets the period's totals as bars, the payment-type chart the sold
    // quantities as slices, and the summary screen the net sales.
    @Test
    public void storeChartAndSummaryShowThePeriodTotals() throws Exception {
        main.findViewById(R.id.butsyschart1).performClick();
        pick(0);
        BarChartsaleActivity chart = (BarChartsaleActivity) AppStart.follow(main);
        BarChart bars = chart.findViewById(R.id.barchart);
        // the stand-in keeps the data it was given: bar 1 is sales (30), bar 5 expenses (50)
        BarData data = ReflectionHelpers.getField(bars, "data");
        assertEquals(30f, data.dataSet.entries.get(1).y, 0.001f);
        assertEquals(50f, data.dataSet.entries.get(5).y, 0.001f);

        main.findViewById(R.id.butsyschart1).performClick();
        pick(2);
        PieChartsaleActivity pie = (PieChartsaleActivity) AppStart.follow(main);
        PieData slices = ReflectionHelpers.getField(pie.findViewById(R.id.barchart), "data");
        assertEquals(2, slices.dataSet.entries.size());
        assertEquals("نقدا", slices.dataSet.entries.get(0).label);
        assertEquals(4f, slices.dataSet.entries.get(0).value, 0.001f);
        assertEquals(2f, slices.dataSet.entries.get(1).value, 0.001f);

        syschartActivity summary = AppStart.open(main, R.id.butsys1);
        assertEquals(MPOSStatic.NumberFormatx("30.0"), ((TextView) summary.findViewById(R.id.txtsales)).getText().toString());
    }

    // The statement with rows leaves the shop logo out when its "without the logo" switch
    // is on.
    @Test
    public void statementWithoutTheLogo() throws Exception {
        android.graphics.Bitmap png = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        MPOSStatic.logo = Utils.convertBitmapToByteArray(png);
        try {
            ((android.widget.Switch) main.findViewById(R.id.qcusmodel2)).setChecked(true);
            ((android.widget.Switch) main.findViewById(R.id.qshowcusold)).setChecked(true);
            statementOfTheFirstCustomer();
            Intent view = next(i -> "application/pdf".equals(i.getType()));
            PdfReader r = new PdfReader(app.getContentResolver().openInputStream(view.getData()));
            assertNull(r.getPageN(1).getAsDict(com.itextpdf.text.pdf.PdfName.RESOURCES).get(com.itextpdf.text.pdf.PdfName.XOBJECT));
        } finally {
            MPOSStatic.logo = null;
        }
    }

    // The statement of a period that starts after invoice 101 opens with the balance owed
    // before it, as the rows model and the printed statement do unless "without the opening
    // balance" is on.
    @Test
    public void statementStartsFromTheOpeningBalance() throws Exception {
        main.fromButton.setText("2024/01/11");
        statementOfTheFirstCustomer();
        String statement = nextPdf();
        assertTrue(statement, statement.contains("Ali") && !statement.contains("101") && has(statement, "11.00"));
    }
}
