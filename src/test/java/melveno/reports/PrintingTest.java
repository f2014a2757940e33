package melveno.reports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] DRAWER = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};

    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    @Before
    public void freshDatabase() {
        app = RuntimeEnvironment.getApplication();
        helper = new DatabaseHelper(app);
        helper.copyDataBase();
        db = helper.getWritableDatabase();
    }

    @After
    public void close() {
        helper.close();
    }

    // Job 1: the setup form goes to tbl_printer_mst and MPOSStatic; an empty font size is saved as 20.
    @Test
    public void printerSetupIsSavedAndReadBack() {
        PrintDemo demo = Robolectric.buildActivity(PrintDemo.class).setup().get();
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

        PrintDemo again = Robolectric.buildActivity(PrintDemo.class).setup().get();
        assertTrue(again.hasPrinterRecord);
        assertTrue(again.typeWRadio.isChecked());
        assertEquals("127.0.0.1", again.printerIpEdit.getText().toString());
        assertTrue(again.radio80mm.isChecked());
        assertEquals(1, again.paymentTypeSpinner.getSelectedItemPosition());
        assertEquals("20", again.fontSizeEdit.getText().toString());
        assertTrue(again.showQrCheckBox.isChecked());

        // a second save updates the one row instead of adding another
        again.typeBRadio.setChecked(true);
        again.findViewById(R.id.pdSave).performClick();
        assertEquals("1", value("SELECT count(*) FROM tbl_printer_mst"));
        assertEquals("B", value("SELECT printertype FROM tbl_printer_mst"));
    }

    // Job 2: a saved purchase invoice is rendered (ESC/POS bit image) and sent to the LAN printer
    // at the IP of the setup, port 9100.
    @Test
    public void purchaseReceiptReachesLanPrinter() throws Exception {
        savePurchase();
        setLanPrinter("127.0.0.1", "0");
        try (ServerSocket printer = lanPrinter()) {
            printsnadActivity screen = purchaseScreen();
            screen.printVoucher(screen.recordId, "0");
            byte[] job = nextJob(printer);

            Bitmap receipt = ReceiptPro.buildPurchase(app, "7", 384);
            assertTrue(receipt.getHeight() > ReceiptPro.buildErrorBitmap(new ReceiptData(), 384, "x").getHeight());
            assertArrayEquals(concat(INIT, ESCUtil.printBitmap(receipt, 0, 384), new byte[]{0x0A}), job);
        }
    }

    // The IP is checked before anything is sent: none set, no connection and a message.
    @Test
    public void noPrinterIpSendsNothing() throws Exception {
        savePurchase();
        setLanPrinter("", "0");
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

    // Job 6: with "open cash drawer" set, the drawer pulse follows the receipt as its own job.
    @Test
    public void cashDrawerOpensAfterTheReceipt() throws Exception {
        savePurchase();
        setLanPrinter("127.0.0.1", "1");
        try (ServerSocket printer = lanPrinter()) {
            printsnadActivity screen = purchaseScreen();
            screen.printVoucher(screen.recordId, "0");
            nextJob(printer);
            assertArrayEquals(concat(INIT, DRAWER, new byte[]{0x0A}), nextJob(printer));
        }
    }

    // Job 3: the label screen prints each product's label (ESC/POS) to the network label printer
    // of its settings; with no product selected nothing is sent.
    @Test
    public void labelsReachNetworkLabelPrinter() throws Exception {
        db.execSQL("INSERT INTO tbl_products_trn (products_id, product_name, productunit, product_price, product_quantity)"
                + " VALUES (?,?,?,?,?)", new Object[]{"6281000000011", "Tea", "pc", 5.0, 3.0});
        db.execSQL("INSERT INTO tbl_products_trn (products_id, product_name, productunit, product_price, product_quantity)"
                + " VALUES (?,?,?,?,?)", new Object[]{"6281000000028", "Sugar", "kg", 7.5, 2.0});
        try (ServerSocket printer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            LabelSpec spec = LabelSpec.load(app);
            spec.output = 2;
            spec.escImageMode = 2;
            spec.connection = 2;
            spec.networkHost = "127.0.0.1";
            spec.networkPort = printer.getLocalPort();
            spec.copies = 1;
            spec.save(app);

            printbarm screen = Robolectric.buildActivity(printbarm.class).setup().get();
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

    // Job 4: a saved sale is drawn as an A4 invoice page in the chosen model; the classic model
    // (1) draws nothing here.
    @Test
    public void a4InvoiceIsDrawnForASavedSale() throws Exception {
        db.execSQL("INSERT INTO tbl_products_trn (products_id, product_name, productunit) VALUES (?,?,?)", new Object[]{"P1", "Coffee", "bag"});
        db.execSQL("INSERT INTO tbl_products_trn (products_id, product_name, productunit) VALUES (?,?,?)", new Object[]{"P2", "Cups", "box"});
        for (Object[] line : new Object[][]{{"P1", 12.5, 2}, {"P2", 3.0, 5}}) {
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

    private void savePurchase() {
        db.execSQL("INSERT INTO tbl_supplier_mst (supplierid, suppliername) VALUES (?,?)", new Object[]{3, "Nile Trading"});
        db.execSQL("INSERT INTO tbl_products_trn (products_id, product_name, productunit) VALUES (?,?,?)",
                new Object[]{"P1", "Coffee", "bag"});
        db.execSQL("INSERT INTO tbl_products_trn (products_id, product_name, productunit) VALUES (?,?,?)",
                new Object[]{"P2", "Cups", "box"});
        for (Object[] line : new Object[][]{{"P1", 12.5, 4.0}, {"P2", 3.0, 10.0}}) {
            db.execSQL("INSERT INTO tbl_purchases_mst (invoice_no, supplierid, invoice_date, invoice_time, invoice_type,"
                    + " products_id, product_price, product_quantity, tax, discount, paid_amount) VALUES (7,3,'2024-05-01','10:30','0',?,?,?,0,0,40)",
                    line);
        }
    }

    private void setLanPrinter(String ip, String openCash) {
        MPOSStatic.sysptype = "W";
        MPOSStatic.syspip = ip;
        MPOSStatic.syspmt = "2";
        MPOSStatic.width_58mm = true;
        MPOSStatic.sysopcut = "0";
        MPOSStatic.sysopencash = openCash;
    }

    private printsnadActivity purchaseScreen() {
        Intent intent = new Intent(app, printsnadActivity.class).putExtra("purinv", "7");
        return Robolectric.buildActivity(printsnadActivity.class, intent).setup().get();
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

    private String value(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        return data.length >= prefix.length && Arrays.equals(Arrays.copyOf(data, prefix.length), prefix);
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
}
