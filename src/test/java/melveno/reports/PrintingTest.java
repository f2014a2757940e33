package melveno.reports;

import static melveno.reports.AppStart.value;
import static melveno.reports.AppStart.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] DRAWER = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
    /** a4margActivity's right, left, top and bottom margins. */
    private static final int[] MARGINS = {R.id.txtbarr, R.id.txtbarl, R.id.txtpost, R.id.txtposd};

    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private MPOSMainActivity dashboard;

    /** Two products (Tea, Sugar), then the app from the launcher to its dashboard. */
    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO tbl_products_trn (products_id, product_name, productunit, product_price, product_quantity)"
                + " VALUES (?,?,?,?,?)", new Object[]{"6281000000011", "Tea", "pc", 5.0, 3.0});
        db.execSQL("INSERT INTO tbl_products_trn (products_id, product_name, productunit, product_price, product_quantity)"
                + " VALUES (?,?,?,?,?)", new Object[]{"6281000000028", "Sugar", "kg", 7.5, 2.0});
        dashboard = AppStart.dashboard();
    }

    @After
    public void close() {
        MPOSStatic.logo = null;
        MPOSStatic.logostmp = null;
        helper.close();
    }

    /** The drawer's printer row: the setup screen, a Wi-Fi/LAN printer at the given address, saved. */
    private void setUpLanPrinter(String ip, int openCash) throws Exception {
        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        demo.typeWRadio.setChecked(true);
        demo.printerIpEdit.setText(ip);
        demo.radio58mm.setChecked(true);
        demo.paymentTypeSpinner.setSelection(1);
        demo.openCashSpinner.setSelection(openCash);
        demo.findViewById(R.id.pdSave).performClick();
    }

    /** Products tile, then the product list. */
    private ProductList productList() throws Exception {
        Activity products = AppStart.open(dashboard, R.id.layoutprodects);
        return AppStart.open(products, R.id.butfindpro1);
    }

    // The drawer opens the setup; the form goes to tbl_printer_mst and MPOSStatic; an empty
    // font size is saved as 20; a second save updates the one row.
    @Test
    public void printerSetupIsSavedAndReadBack() throws Exception {
        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        assertFalse(demo.hasPrinterRecord);
        demo.typeWRadio.setChecked(true);
        demo.printerIpEdit.setText(" 127.0.0.1 ");
        demo.radio80mm.setChecked(true);
        demo.paymentTypeSpinner.setSelection(1);
        demo.openCashSpinner.setSelection(1);
        demo.showQrCheckBox.setChecked(true);
        demo.fontSizeEdit.setText("");
        demo.findViewById(R.id.pdSave).performClick();

        assertEquals("W", MPOSStatic.sysptype);
        assertEquals("127.0.0.1", MPOSStatic.syspip);
        assertFalse(MPOSStatic.width_58mm);
        assertEquals("2", MPOSStatic.syspmt);
        assertEquals("1", MPOSStatic.sysopencash);
        assertEquals(20, MPOSStatic.sysinvsize);
        assertTrue(MPOSStatic.showtaxqr);

        PrintDemo again = AppStart.open(dashboard, R.id.drw_printer);
        assertTrue(again.hasPrinterRecord);
        assertTrue(again.typeWRadio.isChecked());
        assertEquals("127.0.0.1", again.printerIpEdit.getText().toString());
        assertTrue(again.radio80mm.isChecked());
        assertEquals(1, again.paymentTypeSpinner.getSelectedItemPosition());
        assertEquals("20", again.fontSizeEdit.getText().toString());
        assertTrue(again.showQrCheckBox.isChecked());

        again.typeBRadio.setChecked(true);
        again.findViewById(R.id.pdSave).performClick();
        assertEquals("1", value(db, "SELECT count(*) FROM tbl_printer_mst"));
        assertEquals("B", value(db, "SELECT printertype FROM tbl_printer_mst"));
    }

    // The setup's captions button: a caption typed is saved as typed, a field left empty saves the
    // caption that the invoices print by default.
    @Test
    public void emptyCaptionsSaveTheInvoiceDefaults() throws Exception {
        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        invprintsname captions = AppStart.open(demo, R.id.pdCaptions);
        ((EditText) captions.findViewById(R.id.txtinvsale)).setText("فاتورة ضريبية");
        captions.findViewById(R.id.butprintsave).performClick();

        String[] saved = new String[28];
        try (Cursor c = db.rawQuery("SELECT * FROM tbl_pinvtxt_mst", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            for (int i = 0; i < 28; i++) saved[i] = c.getString(i + 1);
        }
        String[] expected = MPOSStatic.invptxtdef.clone();
        expected[0] = "فاتورة ضريبية";
        assertArrayEquals(expected, saved);

        // a caption with an apostrophe is saved as typed and shows again when the captions reopen
        ((EditText) captions.findViewById(R.id.txtinvsale)).setText("Customer's copy");
        captions.findViewById(R.id.butprintsave).performClick();
        assertEquals("Customer's copy", value(db, "SELECT group_concat(text1) FROM tbl_pinvtxt_mst"));
        captions = AppStart.open(demo, R.id.pdCaptions);
        assertEquals("Customer's copy", ((EditText) captions.findViewById(R.id.txtinvsale)).getText().toString());
    }

    // A USB printer: the setup offers the attached printer (an "XP-58") and saves the one picked.
    @Test
    public void usbPrinterIsPickedFromTheAttachedOnes() throws Exception {
        UsbInterface intf = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_PRINTER, 1, 2);
        intf.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, null, 0, 0);
        config.setInterfaces(new Parcelable[]{intf});
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 1046, 20497, 0, 0, 0, null, "XP-58", "1.0",
                new UsbConfiguration[]{config}, null, false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(printer, true);

        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        demo.typeURadio.setChecked(true);
        demo.findViewById(R.id.pdSelectPrinter).performClick();
        android.app.AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, choice.getListView().getCount());
        shadowOf(choice).clickOnItem(0);
        assertEquals("/dev/bus/usb/001/002", demo.printerIpEdit.getText().toString());
        demo.findViewById(R.id.pdSave).performClick();
        assertEquals("U", MPOSStatic.sysptype);
        assertEquals("/dev/bus/usb/001/002", MPOSStatic.syspip);
    }

    // The product list's "print stock (thermal)" previews the stock list and prints it
    // (ESC/POS bit image) to the LAN printer of the setup, port 9100; with "open cash drawer" set,
    // the drawer pulse follows as its own job.
    @Test
    public void stockListReachesLanPrinterAndOpensTheDrawer() throws Exception {
        setUpLanPrinter("127.0.0.1", 1);
        try (ServerSocket printer = lanPrinter()) {
            ProductList list = productList();
            list.findViewById(R.id.butprint).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);
            printsnadActivity screen = (printsnadActivity) AppStart.follow(list);
            screen.findViewById(R.id.but58).performClick();
            waitFor(() -> screen.cachedBitmap != null);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Bitmap stock = ReceiptPro.buildStock(app, "", 384);
            assertArrayEquals(concat(INIT, ESCUtil.printBitmap(stock, 0, 384), new byte[]{0x0A}), nextJob(printer));
            assertArrayEquals(concat(INIT, DRAWER, new byte[]{0x0A}), nextJob(printer));
        }
    }

    // The setup's "6 - built-in printer" mode prints the purchase invoice through the terminal
    // SDK's printer (its stand-in keeps the 1-bit page it is sent in printer-out.bin).
    @Test
    public void builtInTerminalPrinterGetsThePage() throws Exception {
        savePurchase();
        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        demo.typeBRadio.setChecked(true);
        demo.radio58mm.setChecked(true);
        demo.paymentTypeSpinner.setSelection(5);
        demo.findViewById(R.id.pdSave).performClick();
        assertEquals("6", MPOSStatic.syspmt);

        printsnadActivity screen = purchaseScreen();
        screen.findViewById(R.id.but58).performClick();
        waitFor(() -> screen.cachedBitmap != null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        byte[] page = java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "printer-out.bin").toPath());
        assertArrayEquals(com.fentavel.sdk.Printer.convertBitmapToBytes(ReceiptPro.buildPurchase(app, "7", 384), false), page);
    }

    // A customer's statement: a long press on the reports screen's statement entry asks for
    // the customer, and printothersActivity prints the statement of the period to the LAN printer;
    // with no customer picked, nothing opens.
    @Test
    public void customerStatementReachesLanPrinter() throws Exception {
        creditInvoices(9, "Omar", "2024-05-01", "2024-05-02");
        setUpLanPrinter("127.0.0.1", 0);
        QueryReportsMain reports = reports("2024/05/01", "2024/05/03");
        reports.findViewById(R.id.butq16).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        reports.customerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(null, shadowOf(reports).getNextStartedActivity());
        try (ServerSocket printer = lanPrinter()) {
            printothersActivity screen = statement(reports);
            screen.findViewById(R.id.but58).performClick();
            byte[] job = nextJob(printer);
            Bitmap statement = screen.createStatementBitmap("9", "2024/05/01", "2024/05/03");
            assertArrayEquals(concat(INIT, ESCUtil.printBitmap(statement, 0, 384), new byte[]{0x0A}), job);
        }
    }

    // The statement's rows: each of the eight credit invoices of the period is a row whose
    // balance goes on from the opening one, so each day's row is the row of that day's own short
    // statement (whose opening balance holds the days before); a day with no invoice has the
    // opening row alone.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statementRowsCarryTheBalance() throws Exception {
        String[] days = {"2024-05-01", "2024-05-02", "2024-05-03", "2024-05-04", "2024-05-05", "2024-05-06", "2024-05-07", "2024-05-08"};
        creditInvoices(9, "Omar", days);
        creditInvoices(10, "Sami", days);
        printothersActivity screen = statement(reports("2024/05/01", "2024/05/08"));
        for (String id : new String[]{"9", "10"}) {
            java.util.List<int[]> period = rows(screen.createStatementBitmap(id, "2024/05/01", "2024/05/08"));
            assertEquals(9, period.size());
            for (int d = 1; d <= 8; d++) {
                java.util.List<int[]> day = rows(screen.createStatementBitmap(id, "2024/05/0" + d, "2024/05/0" + d));
                assertEquals(2, day.size());
                assertArrayEquals(day.get(1), period.get(d));
            }
            assertEquals(1, rows(screen.createStatementBitmap(id, "2024/05/09", "2024/05/09")).size());
        }
    }

    // Image mode 3 (GS v 0 raster): on 80 mm paper the statement's 576-dot picture is sent whole,
    // its right part (past x 384) included; on 58 mm it is the 384-dot picture as before.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statementInImageMode3KeepsItsWholeWidth() throws Exception {
        creditInvoices(9, "Omar", "2024-05-01", "2024-05-02", "2024-05-03", "2024-05-04", "2024-05-05");
        setUpLanPrinter("127.0.0.1", 0);
        printothersActivity screen = statement(reports("2024/05/01", "2024/05/05"));
        try (ServerSocket printer = lanPrinter()) {
            for (boolean mm58 : new boolean[]{false, true}) {
                PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
                (mm58 ? demo.radio58mm : demo.radio80mm).setChecked(true);
                demo.paymentTypeSpinner.setSelection(2);
                demo.findViewById(R.id.pdSave).performClick();
                screen.findViewById(R.id.but58).performClick();
                byte[] job = nextJob(printer);
                Bitmap statement = screen.createStatementBitmap("9", "2024/05/01", "2024/05/05");
                assertEquals(mm58 ? 384 : 576, statement.getWidth());
                assertArrayEquals(concat(INIT, MposUtils.toPrinterRaster(statement, statement.getWidth()), new byte[]{0x0A}), job);
                // on 80 mm, dark dots past x 384
                int perRow = statement.getWidth() / 8;
                boolean right = false;
                for (int i = INIT.length + 8; i < job.length - 1; i++) right |= (i - INIT.length - 8) % perRow >= 48 && job[i] != 0;
                assertEquals(!mm58, right);
            }
        }
    }

    // The IP is checked before anything is sent: none set, no connection and a message.
    @Test
    public void noPrinterIpSendsNothing() throws Exception {
        savePurchase();
        setUpLanPrinter("", 0);
        try (ServerSocket printer = lanPrinter()) {
            printsnadActivity screen = purchaseScreen();
            screen.printVoucher(screen.recordId, "0");
            wfComm.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("عنوان IP للطابعة غير محدد", ShadowToast.getTextOfLatestToast());
            printer.setSoTimeout(300);
            try {
                printer.accept().close();
                throw new AssertionError("nothing may be sent without a printer IP");
            } catch (SocketTimeoutException expected) {
            }
        }
    }

    // With the old-debt setting on, a customer's payment voucher and a supplier's balance voucher
    // print their own party's balance: a new credit invoice of that party changes the printed
    // voucher.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void vouchersPrintTheirPartysBalance() throws Exception {
        setUpLanPrinter("127.0.0.1", 0);
        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        demo.oldDebtCheckBox.setChecked(true);
        demo.findViewById(R.id.pdSave).performClick();
        db.execSQL("INSERT INTO tbl_customers_mst (customerid, customername) VALUES (4,'Omar')");
        db.execSQL("INSERT INTO tbl_customers_Balance_mst (customerid, receiptno, rectype, debt_amount, credit_amount, notes) VALUES (4,12,'1',25,0,'opening')");
        db.execSQL("INSERT INTO tbl_supplier_mst (supplierid, suppliername) VALUES (3,'Nile Trading')");
        db.execSQL("INSERT INTO tbl_supplier_Balance_mst (supplierid, receiptno, rectype, debt_amount, credit_amount, notes) VALUES (3,13,'0',0,30,'opening')");
        String[][] vouchers = {{"snadt2", "12", "tbl_customers_debit_mst (customerid, invoice_no, invoice_amount, credit_amount) VALUES (4,90,40,0)"},
                {"snadtsup2", "13", "tbl_supplier_debit_mst (supplierid, invoice_no, invoice_amount, credit_amount) VALUES (3,90,40,0)"}};
        try (ServerSocket printer = lanPrinter()) {
            for (String[] voucher : vouchers) {
                Intent intent = new Intent(app, printsnadActivity.class).putExtra(voucher[0], voucher[1]);
                printsnadActivity screen = Robolectric.buildActivity(printsnadActivity.class, intent).setup().get();
                screen.findViewById(R.id.but58).performClick();
                byte[] before = nextJob(printer);
                db.execSQL("INSERT INTO " + voucher[2]);
                screen.findViewById(R.id.but58).performClick();
                assertFalse(voucher[0], Arrays.equals(before, nextJob(printer)));
            }
        }
    }

    // The purchase invoice is drawn with its lines: taller than an empty receipt.
    @Test
    public void purchaseReceiptIsDrawnWithItsLines() {
        savePurchase();
        Bitmap receipt = ReceiptPro.buildPurchase(app, "7", 384);
        assertTrue(receipt.getHeight() > ReceiptPro.buildErrorBitmap(new ReceiptData(), 384, "x").getHeight());
    }

    // The product list's label button opens the label screen, which prints each product's
    // label (ESC/POS) to the network label printer of its settings; with no product matching,
    // nothing is sent.
    @Test
    public void labelsReachNetworkLabelPrinter() throws Exception {
        try (ServerSocket printer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            LabelSpec spec = LabelSpec.load(app);
            spec.output = 2;
            spec.escImageMode = 2;
            spec.connection = 2;
            spec.networkHost = "127.0.0.1";
            spec.networkPort = printer.getLocalPort();
            spec.copies = 1;
            spec.save(app);

            ProductList list = productList();
            printbarm screen = AppStart.open(list, R.id.butbamaker);
            screen.findViewById(R.id.btnPrint).performClick();
            printer.setSoTimeout(20000);
            byte[] jobs;
            try (Socket s = printer.accept()) {
                jobs = readAll(s.getInputStream());
            }
            screen.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("تم إرسال 2 ملصق للطابعة", ShadowToast.getTextOfLatestToast());

            LabelSpec sent = screen.snapshotSpec();
            LabelSpec.Item tea = new LabelSpec.Item("6281000000011", "Tea", "pc", 5.0, 0, 0, "");
            byte[] teaJob = LabelPrinter.buildEscPosBytes(sent, LabelRenderer.render(sent, tea, sent.renderDpi()));
            // one job per product (Sugar, then Tea by name), each starting with init and centring
            assertEquals(2, count(jobs, Arrays.copyOf(teaJob, 5)));
            assertTrue(endsWith(jobs, teaJob));
        }

        // a filter that matches no product: nothing to print
        Intent none = new Intent(app, printbarm.class).putExtra("barq", "WHERE products_id='none'");
        printbarm empty = Robolectric.buildActivity(printbarm.class, none).setup().get();
        empty.findViewById(R.id.btnPrint).performClick();
        assertEquals("لا توجد منتجات محددة للطباعة", ShadowToast.getTextOfLatestToast());
    }

    // Label rules: TSPL and ZPL carry the copy count in one payload (gap, darkness set), ESC/POS
    // repeats the job per copy; an item with no copies is skipped; a refused send stops the run.
    @Test
    public void labelCopiesGapAndDarkness() {
        LabelSpec spec = LabelSpec.load(app);
        LabelSpec.Item tea = new LabelSpec.Item("6281000000011", "Tea", "pc", 5.0, 0, 0, "");
        LabelSpec.Item none = new LabelSpec.Item("6281000000028", "Sugar", "kg", 7.5, 0, 0, "");
        tea.copies = 3;
        none.copies = 0;
        java.util.List<byte[]> sent = new java.util.ArrayList<>();
        spec.darkness = 15;
        spec.gapType = 0;
        spec.gapMm = 2;
        spec.output = 0;
        assertEquals(3, LabelPrinter.print(spec, Arrays.asList(tea, none), sent::add, null));
        String tspl = new String(sent.get(0), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(tspl.contains("GAP 2 mm,0 mm") && tspl.contains("DENSITY 15") && tspl.endsWith("PRINT 3\r\n"));
        spec.output = 1;
        spec.gapType = 2;
        assertEquals(3, LabelPrinter.print(spec, Arrays.asList(tea, none), sent::add, null));
        String zpl = new String(sent.get(1), java.nio.charset.StandardCharsets.US_ASCII);
        assertTrue(zpl.startsWith("^XA^MNN^MD21^PW") && zpl.endsWith("^PQ3^XZ"));
        spec.output = 2;
        assertEquals(3, LabelPrinter.print(spec, Arrays.asList(tea, none), sent::add, null));
        assertEquals(5, sent.size());
        int[] accepted = {0};
        assertEquals(1, LabelPrinter.print(spec, Arrays.asList(tea), data -> accepted[0]++ < 1, null));
    }

    // With A4/PDF output the label screen builds the labels' PDF (android.graphics.pdf has
    // no native part under Robolectric, so this reaches the code's own error message) and its
    // "print" choice hands a PDF to the platform's print manager.
    @Test
    public void labelPdfGoesToTheSystemPrintService() throws Exception {
        LabelSpec spec = LabelSpec.load(app);
        spec.output = 3;
        spec.copies = 1;
        spec.save(app);
        printbarm screen = AppStart.open(productList(), R.id.butbamaker);
        screen.findViewById(R.id.btnPrint).performClick();
        screen.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("تعذر إنشاء الملف: document is closed!", ShadowToast.getTextOfLatestToast());

        File pdf = new File(app.getFilesDir(), "labels.pdf");
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new com.itextpdf.text.Paragraph("Tea 5.00"));
        document.close();
        new PrintOptionClickListener(screen, pdf, 0).onClick(null, DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's print manager has no print service behind it: the code's own message
        assertEquals("تعذر فتح خدمة الطباعة. تحقق من تفعيل خدمة الطباعة في إعدادات أندرويد.", ShadowToast.getTextOfLatestToast());
    }

    // The setup's margins button keeps the A4 margins (a non-number keeps the saved ones); a saved
    // sale is drawn as an A4 invoice page in the chosen model; the classic model (1) draws nothing here.
    @Test
    public void a4MarginsAndInvoice() throws Exception {
        db.execSQL("INSERT INTO sys_invmarg_mst(invmargr, invmargl, invmargt, invmargd) VALUES (5,6,7,8)");
        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        a4margActivity margins = AppStart.open(demo, R.id.pdMargins);
        fill(margins, MARGINS, "20", "15", "30", "x");
        margins.findViewById(R.id.butsave).performClick();
        assertEquals("5|6|7|8", value(db, "SELECT group_concat(invmargr||'|'||invmargl||'|'||invmargt||'|'||invmargd) FROM sys_invmarg_mst"));
        ((EditText) margins.findViewById(R.id.txtposd)).setText("10");
        margins.findViewById(R.id.butsave).performClick();
        assertEquals("20|15|30|10", value(db, "SELECT group_concat(invmargr||'|'||invmargl||'|'||invmargt||'|'||invmargd) FROM sys_invmarg_mst"));
        assertEquals(20, MPOSStatic.margr);
        assertEquals(10, MPOSStatic.margd);
        assertTrue(margins.isFinishing());

        for (Object[] line : new Object[][]{{"6281000000011", 12.5, 2}, {"6281000000028", 3.0, 5}}) {
            db.execSQL("INSERT INTO tbl_invoice_mst (invoice_no, products_id, product_price, product_quantity, invoice_type,"
                    + " paid_amount, discount, tax) VALUES (5,?,?,?,'0',40,0,0)", line);
        }
        File pdf = new File(app.getFilesDir(), "invoice.pdf");
        Document document = new Document(PageSize.A4);
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        InvoiceA4.setModel(app, 1);
        assertFalse(InvoiceA4.render(app, document, writer, "invoice_no=5", null));
        InvoiceA4.setModel(app, 2);
        assertTrue(InvoiceA4.render(app, document, writer, "invoice_no=5", null));
        assertFalse(InvoiceA4.render(app, document, writer, "invoice_no=6", null));
        document.close();
        assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());
    }

    // The A4 printer type with its margins, the settings' logo and the stamp screen (a picked
    // picture, its height, width and x/y; an empty field keeps the saved stamp row) make the A4 invoice
    // reprinted from the drawer's saved invoices.
    @Test
    public void stampAndLogoOnTheA4Invoice() throws Exception {
        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        demo.typePRadio.setChecked(true);
        demo.findViewById(R.id.pdSave).performClick();
        a4margActivity margins = AppStart.open(demo, R.id.pdMargins);
        fill(margins, MARGINS, "20", "15", "40", "10");
        margins.findViewById(R.id.butsave).performClick();
        syssetting settings = AppStart.open(dashboard, R.id.drw_settings);
        settings.findViewById(R.id.butlogo).performClick();
        pick(settings, 300, 300);
        db.execSQL("INSERT INTO sys_invstamp_mst(invstampsizeh, invstampsizew, invstampposx, invstampposy) VALUES (90,80,7,6)");
        stampActivity stamp = AppStart.open(settings, R.id.buttmp);
        stamp.findViewById(R.id.butimagechange).performClick();
        pick(stamp, 200, 600);
        fill(stamp, new int[]{R.id.txtbarh, R.id.txtbarw, R.id.txtposx, R.id.txtposy}, "", "120", "50", "60");
        stamp.findViewById(R.id.butsave).performClick();
        assertEquals("90|80|7|6", value(db, "SELECT group_concat(invstampsizeh||'|'||invstampsizew||'|'||invstampposx||'|'||invstampposy) FROM sys_invstamp_mst"));
        assertFalse(stamp.isFinishing());
        ((EditText) stamp.findViewById(R.id.txtbarh)).setText("100");
        stamp.findViewById(R.id.butsave).performClick();
        assertEquals("100|120|50|60", value(db, "SELECT group_concat(invstampsizeh||'|'||invstampsizew||'|'||invstampposx||'|'||invstampposy) FROM sys_invstamp_mst"));
        try (Cursor c = db.rawQuery("SELECT invstampimg FROM sys_invstamp_mst", null)) {
            assertTrue(c.moveToFirst() && Arrays.equals(c.getBlob(0), MPOSStatic.logostmp));
        }
        // a picture over 440 high is kept as a 440 square
        assertEquals(440, android.graphics.BitmapFactory.decodeByteArray(MPOSStatic.logostmp, 0, MPOSStatic.logostmp.length).getWidth());
        assertTrue(stamp.isFinishing());

        for (Object[] line : new Object[][]{{"6281000000011", 12.5, 2}, {"6281000000028", 3.0, 5}}) {
            db.execSQL("INSERT INTO tbl_invoice_mst (invoice_no, invoice_date, products_id, product_price, product_quantity, invoice_type,"
                    + " paid_amount, discount, tax) VALUES (5,'2024-05-01',?,?,?,'0',40,0,0)", line);
        }
        SaleLists2 list = AppStart.open(dashboard, R.id.drw_sale2);
        list.findViewById(R.id.butsalemenu).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mreprintinv));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((android.view.ViewGroup) ask.findViewById(android.R.id.custom)).getChildAt(0)).setText("5");
        shadowOf(app).clearNextStartedActivities();
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
        // each picture drawn on the page: width, height, x, y
        java.util.List<float[]> pictures = new java.util.ArrayList<>();
        try (InputStream in = app.getContentResolver().openInputStream(view[0].getData())) {
            new com.itextpdf.text.pdf.parser.PdfReaderContentParser(new PdfReader(in)).processContent(1, new com.itextpdf.text.pdf.parser.RenderListener() {
                public void renderImage(com.itextpdf.text.pdf.parser.ImageRenderInfo info) {
                    com.itextpdf.text.pdf.parser.Matrix m = info.getImageCTM();
                    pictures.add(new float[]{m.get(0), m.get(4), m.get(6), m.get(7)});
                }
                public void renderText(com.itextpdf.text.pdf.parser.TextRenderInfo info) { }
                public void beginTextBlock() { }  public void endTextBlock() { }
            });
        }
        assertEquals(2, pictures.size());
        // the logo (240 square) fits 60 high, centred between the side margins under the top one; the stamp as set
        assertArrayEquals(new float[]{60, 60, 15 + (595 - 15 - 20 - 60) / 2f, 842 - 40 - 60}, pictures.get(0), 0.5f);
        assertArrayEquals(new float[]{120, 100, 50, 60}, pictures.get(1), 0.01f);
    }

    private static void fill(Activity screen, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) ((EditText) screen.findViewById(fields[i])).setText(values[i]);
    }

    /** The system picker of the screen's last request hands back a new picture of the given size. */
    private void pick(Activity screen, int width, int height) throws Exception {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(app.getCacheDir(), "picked" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
    }

    private void savePurchase() {
        db.execSQL("INSERT INTO tbl_supplier_mst (supplierid, suppliername) VALUES (?,?)", new Object[]{3, "Nile Trading"});
        for (Object[] line : new Object[][]{{"6281000000011", 12.5, 4.0}, {"6281000000028", 3.0, 10.0}}) {
            db.execSQL("INSERT INTO tbl_purchases_mst (invoice_no, supplierid, invoice_date, invoice_time, invoice_type,"
                    + " products_id, product_price, product_quantity, tax, discount, paid_amount) VALUES (7,3,'2024-05-01','10:30','0',?,?,?,0,0,40)",
                    line);
        }
    }

    private printsnadActivity purchaseScreen() {
        Intent intent = new Intent(app, printsnadActivity.class).putExtra("purinv", "7");
        return Robolectric.buildActivity(printsnadActivity.class, intent).setup().get();
    }

    /** A customer and one credit invoice of Tea on each day given, priced 12.5, 7.5, 2.5 in turn. */
    private void creditInvoices(int customer, String name, String... days) {
        db.execSQL("INSERT INTO tbl_customers_mst (customerid, customername) VALUES (?,?)", new Object[]{customer, name});
        for (int i = 0; i < days.length; i++) {
            db.execSQL("INSERT INTO tbl_invoice_mst (invoice_no, invoice_date, customerid, products_id, product_price, product_quantity,"
                    + " invoice_type, paid_amount, discount, tax) VALUES (?,?,?,'6281000000011',?,1,'1',0,0,0)",
                    new Object[]{customer * 10 + i, days[i], customer, 12.5 - 5 * (i % 3)});
        }
    }

    /** A statement's rows: the pixels between one of its lines across the width (from x 10, maybe 2 pixels thick) and the next. */
    private static java.util.List<int[]> rows(Bitmap statement) {
        int w = statement.getWidth();
        java.util.List<int[]> rows = new java.util.ArrayList<>();
        int[] line = new int[w - 10];
        for (int y = 0, top = -1; y < statement.getHeight(); y++) {
            statement.getPixels(line, 0, line.length, 10, y, line.length, 1);
            if (Arrays.stream(line).anyMatch(p -> p == android.graphics.Color.WHITE)) continue;
            if (top >= 0 && y > top + 1) {
                rows.add(new int[w * (y - top)]);
                statement.getPixels(rows.get(rows.size() - 1), 0, w, 0, top, w, y - top);
            }
            top = y;
        }
        return rows;
    }

    /** The reports screen with the period set. */
    private QueryReportsMain reports(String from, String to) throws Exception {
        QueryReportsMain reports = AppStart.open(dashboard, R.id.layouqreports);
        reports.fromButton.setText(from);
        reports.toButton.setText(to);
        shadowOf(reports).clearNextStartedActivities();
        return reports;
    }

    /** A long press on the statement entry, the dialog's first customer, "show": the statement screen. */
    private printothersActivity statement(QueryReportsMain reports) throws Exception {
        reports.findViewById(R.id.butq16).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView dropDown = new android.widget.ListView(reports);
        dropDown.setAdapter(reports.customerSearch.getAdapter());
        reports.customerSearch.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        reports.customerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (printothersActivity) AppStart.follow(reports);
    }

    private static ServerSocket lanPrinter() throws Exception {
        return new ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1"));
    }

    /** One connection's bytes, without the paper-status request (DLE EOT 4) the app sends last. */
    private static byte[] nextJob(ServerSocket printer) throws Exception {
        printer.setSoTimeout(20000);
        try (Socket s = printer.accept()) {
            byte[] all = readAll(s.getInputStream());
            assertTrue(endsWith(all, new byte[]{0x10, 0x04, 0x04}));
            return Arrays.copyOf(all, all.length - 3);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static boolean endsWith(byte[] data, byte[] suffix) {
        return data.length >= suffix.length
                && Arrays.equals(Arrays.copyOfRange(data, data.length - suffix.length, data.length), suffix);
    }

    private static int count(byte[] data, byte[] part) {
        int n = 0;
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) n++;
        }
        return n;
    }

    // With the customers' old-debt setting on, a customer's saved sale drawn as an A4
    // invoice still shows what was paid (as the receipts do; only the remaining gives way to
    // the balances).
    @Test
    public void a4InvoiceOfACustomerShowsThePaidAmount() throws Exception {
        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        demo.typePRadio.setChecked(true);
        demo.oldDebtCheckBox.setChecked(true);
        demo.findViewById(R.id.pdSave).performClick();
        InvoiceA4.setModel(app, 2);
        db.execSQL("INSERT INTO tbl_customers_mst (customerid, customername) VALUES (4,'Omar')");
        db.execSQL("INSERT INTO tbl_invoice_mst (invoice_no, invoice_date, customerid, products_id, product_price, product_quantity,"
                + " invoice_type, paid_amount, discount, tax) VALUES (5,'2024-05-01',4,'6281000000011',12.5,2,'1',7.25,0,0)");
        File pdf = new File(app.getFilesDir(), "invoice.pdf");
        Document document = new Document(PageSize.A4);
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        assertTrue(InvoiceA4.render(app, document, writer, "invoice_no=5", null));
        document.close();
        String page = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(page, page.contains("7.25"));
    }

    // A picked file that is no picture leaves the settings' logo and the stamp screen open
    // and unchanged.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoPictureIsIgnored() throws Exception {
        File text = new File(app.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(text.toPath(), "no picture".getBytes());
        syssetting settings = AppStart.open(dashboard, R.id.drw_settings);
        stampActivity stamp = AppStart.open(settings, R.id.buttmp);
        for (Activity screen : new Activity[]{settings, stamp}) {
            screen.findViewById(screen == stamp ? R.id.butimagechange : R.id.butlogo).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(text)));
        }
        assertEquals(null, stamp.stampBitmap);
        assertFalse(stamp.isFinishing());
    }

    // A Bluetooth printer with no address saved, and on first launch no "nearby devices"
    // permission: the voucher screen asks for it, and once it is granted goes on to connect
    // (Bluetooth on, no address: it opens the device list).
    @Test
    public void bluetoothPrinterConnectsOnceThePermissionIsGranted() throws Exception {
        PrintDemo demo = AppStart.open(dashboard, R.id.drw_printer);
        demo.typeBRadio.setChecked(true);
        demo.printerIpEdit.setText("");
        demo.findViewById(R.id.pdSave).performClick();
        assertEquals("B", MPOSStatic.sysptype);
        savePurchase();
        printsnadActivity screen = purchaseScreen();
        String connect = android.Manifest.permission.BLUETOOTH_CONNECT;
        assertEquals(connect, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen).clearNextStartedActivities();

        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(connect);
        screen.onRequestPermissionsResult(2, new String[]{connect}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
