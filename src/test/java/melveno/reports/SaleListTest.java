package melveno.reports;

import static melveno.reports.AppStart.next;
import static melveno.reports.AppStart.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SaleListTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private MPOSMainActivity dash;
    private SaleList sale;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots in a static cache; every test has new directories.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        helper = AppStart.freshDatabase();
        db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername) VALUES (7,'Ahmed Ali')");
        db.execSQL("INSERT INTO tbl_tax_cod(taxid, taxname, taxper, taxin) VALUES (1,'VAT',10,'false')");
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_price2, product_quantity, price_cost, status) VALUES ('P1','Tea',5,6,10,3,'I')");
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, price_cost, status, tax) VALUES ('P3','Milk',10,5,7,'I','1')");
        AppStart.product(db, "P2", "Rice", 8, 20, 6);
        SaleList.arraylist.clear();
        SaleList.updatainvo = "N";
        dash = AppStart.dashboard();
        sale = AppStart.open(dash, R.id.layoutstartsale);
    }

    @After
    public void close() {
        MPOSStatic.sysptype = "P";
        MPOSStatic.syspmt = "1";
        MPOSStatic.canpaid = false;
        MPOSStatic.width_58mm = true;
        MPOSStatic.showtaxqr = false;
        MPOSStatic.chgcurr = false;
        MPOSStatic.outofstock = false;
        MPOSStatic.reprodect = false;
        MPOSStatic.addtobln = false;
        MPOSStatic.syspa4 = false;
        helper.close();
    }

    private double num(String sql) {
        return Double.parseDouble(value(db, sql));
    }

    /** Two Tea by barcode (the same line twice) and one Rice from the product grid: 2 x 5 + 8. */
    static void addTwoTeaAndOneRice(SaleList sale) {
        for (int i = 0; i < 2; i++) {
            sale.barcodeInput.setText("P1");
            sale.barcodeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        int rice = java.util.Arrays.asList(sale.itemCodes).indexOf("P2");
        View cell = sale.productsAdapter.getView(rice, null, sale.productsListView);
        sale.productsListView.performItemClick(cell, rice, rice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the saved invoice of that number again through the sale menu's edit item. */
    private SaleList editInvoice(String no) throws Exception {
        sale.findViewById(R.id.butsalemenu).performClick();
        menuItem(R.id.meditinv);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((android.view.ViewGroup) ask.findViewById(android.R.id.custom)).getChildAt(0)).setText(no);
        shadowOf(app).clearNextStartedActivities();
        save(ask);
        return (SaleList) AppStart.follow(sale);
    }

    /** Opens the payment dialog and fills it: payment type, paid amount, customer, invoice discount. */
    static AlertDialog payDialog(SaleList sale, int typeId, String paid, String customer, String discount) {
        sale.findViewById(R.id.butpay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(typeId)).setChecked(true);
        if (discount != null) ((EditText) d.findViewById(R.id.txtdiscont)).setText(discount);
        ((EditText) d.findViewById(R.id.txtpay)).setText(paid);
        if (customer != null) ((TextView) d.findViewById(R.id.txtfindcus)).setText(customer);
        return d;
    }

    private AlertDialog pay(int typeId, String paid, String customer) {
        return save(payDialog(sale, typeId, paid, customer, null));
    }

    static AlertDialog save(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private String pdfText(android.net.Uri uri) throws Exception {
        try (java.io.InputStream s = app.getContentResolver().openInputStream(uri)) {
            com.itextpdf.text.pdf.PdfReader r = new com.itextpdf.text.pdf.PdfReader(s);
            StringBuilder b = new StringBuilder();
            for (int p = 1; p <= r.getNumberOfPages(); p++) b.append(com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(r, p));
            return b.toString();
        }
    }

    // On a fresh install the printer type is the A4 invoice: printing the saved sale opens
    // its PDF.
    @Test
    public void savedSalePrintsAsAnA4Pdf() throws Exception {
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb2, "18", null);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(app).clearNextStartedActivities();
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent view = next(in -> "application/pdf".equals(in.getType()));
        String text = pdfText(view.getData());
        assertTrue(text.contains("10 0 0 5 2 Tea"));
        assertTrue(text.contains("8 0 0 8 1 Rice"));
        assertTrue(text.contains("18.00"));
    }

    /** What the printer has received once it stops receiving. */
    private static byte[] sentTo(java.io.ByteArrayOutputStream printed) throws InterruptedException {
        int size = -1;
        while (true) {
            Thread.sleep(1100); // the pipe's reader wakes at least once a second
            synchronized (printed) {
                if (printed.size() == size) return printed.toByteArray();
                size = printed.size();
            }
        }
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        return data.length >= prefix.length && java.util.Arrays.equals(java.util.Arrays.copyOf(data, prefix.length), prefix);
    }

    /** A USB receipt printer (class 7, one bulk OUT endpoint) plugged in, with permission. */
    private void plugUsbPrinter() {
        android.hardware.usb.UsbInterface intf = new android.hardware.usb.UsbInterface(0, 0, "printer", 7, 1, 2);
        intf.setEndpoints(new android.os.Parcelable[]{new android.hardware.usb.UsbEndpoint(0x01, 2, 512, 0)});
        android.hardware.usb.UsbConfiguration conf = new android.hardware.usb.UsbConfiguration(1, "c", 0, 50);
        conf.setInterfaces(new android.os.Parcelable[]{intf});
        android.hardware.usb.UsbDevice dev = new android.hardware.usb.UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0,
                "POS", "Printer", "1.0", new android.hardware.usb.UsbConfiguration[]{conf}, "1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        android.hardware.usb.UsbManager usb = (android.hardware.usb.UsbManager) app.getSystemService(android.content.Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(dev, true);
    }

    // With a USB receipt printer set up, printing sends the receipt picture as a raster
    // image; reprinting from the sale menu sends it again.
    @Test
    public void savedSaleGoesToTheUsbReceiptPrinter() throws Exception {
        plugUsbPrinter();
        MPOSStatic.sysptype = "U";
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        Thread printer = new Thread(() -> {
            try {
                while (sale.mUsbAdmin == null || sale.mUsbAdmin.connection == null) Thread.sleep(5);
                java.io.InputStream in = shadowOf(sale.mUsbAdmin.connection).getOutgoingDataStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) synchronized (printed) { printed.write(buf, 0, n); }
            } catch (Exception e) {
            }
        });
        printer.setDaemon(true);
        printer.start();
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb2, "18", null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] receipt = sentTo(printed);
        byte[] raster = {0x1D, 0x76, 0x30, 0x00, 48, 0};
        assertTrue(startsWith(receipt, raster));

        // Reprint: a number that is no invoice is refused, the saved one prints again.
        sale.findViewById(R.id.butsalemenu).performClick();
        menuItem(R.id.mreprintinv);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        EditText no = (EditText) ((android.view.ViewGroup) ask.findViewById(android.R.id.custom)).getChildAt(0);
        no.setText("9");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ask.isShowing());
        no.setText("1");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(!ask.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] all = sentTo(printed);
        assertEquals(2 * receipt.length, all.length);
        assertTrue(startsWith(java.util.Arrays.copyOfRange(all, receipt.length, all.length), raster));
    }

    /** The drawer's printer setup: printer type, "show tax QR" and the picture mode (spinner position, 5 = built-in printer). */
    private void setUpPrinter(MPOSMainActivity from, int typeId, boolean taxQr, int mode) throws Exception {
        PrintDemo demo = AppStart.open(from, R.id.drw_printer);
        ((RadioButton) demo.findViewById(typeId)).setChecked(true);
        demo.radio58mm.setChecked(true);
        demo.showQrCheckBox.setChecked(taxQr);
        demo.paymentTypeSpinner.setSelection(mode);
        demo.findViewById(R.id.pdSave).performClick();
    }

    // With the setup's "6 - built-in printer" mode the saved sale prints on the terminal's
    // own printer (its stand-in keeps the 1-bit page it is sent in printer-out.bin).
    @Test
    public void savedSalePrintsOnTheBuiltInPrinter() throws Exception {
        setUpPrinter(dash, R.id.pdTypeB, false, 5);
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb2, "18", null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] page = java.nio.file.Files.readAllBytes(new java.io.File(app.getFilesDir(), "printer-out.bin").toPath());
        assertArrayEquals(com.fentavel.sdk.Printer.convertBitmapToBytes(sale.buildInvoiceBitmap(384, "1"), false), page);
    }

    /** Picks an item of the popup menu the screen showed last. */
    private void menuItem(int id) {
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The saved invoice goes as a picture to the customer's WhatsApp and by SMS; a pay order
    // goes as an .mpo file.
    @Test
    public void savedInvoiceIsSharedByWhatsAppSmsAndAsMpoFile() throws Exception {
        db.execSQL("UPDATE tbl_customers_mst SET customermobile='+966 500' WHERE customerid=7");
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb1, "5", "Ahmed Ali");
        View share = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.butshareinv);
        shadowOf(app).clearNextStartedActivities();
        share.performClick();
        menuItem(R.id.mwa);
        Intent wa = next(in -> "com.whatsapp".equals(in.getPackage()));
        assertEquals("966500@s.whatsapp.net", wa.getStringExtra("jid"));
        assertEquals("image/jpg", wa.getType());
        assertTrue(new java.io.File(app.getExternalFilesDir(null), "ptest0.jpg").length() > 0);
        share.performClick();
        menuItem(R.id.mssms);
        assertEquals("1", next(in -> in.hasExtra("smsno")).getStringExtra("smsno"));

        MPOSStatic.canpaid = true;
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb6, "0", null);
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_payorder_mst WHERE invoice_no=1"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.butshareinv).performClick();
        next(in -> "com.google.android.apps.docs".equals(in.getPackage()));
        java.io.File mpo = new java.io.File(app.getExternalFilesDir(null), "MicroPOS/MPOSMPO/إذن_صرف1.mpo");
        for (int i = 0; i < 1200 && mpo.length() == 0; i++) Thread.sleep(25); // written off the main thread
        assertTrue(mpo.length() > 0);
    }

    // With "send as A4" ticked in the printer setup, WhatsApp gets the invoice PDF; a customer
    // with no number on file is told so and the share still opens.
    @Test
    public void a4InvoiceGoesToWhatsAppForACustomerWithoutANumber() throws Exception {
        PrintDemo demo = AppStart.open(dash, R.id.drw_printer);
        demo.sendA4CheckBox.setChecked(true);
        demo.findViewById(R.id.pdSave).performClick();
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb1, "5", "Ahmed Ali");
        shadowOf(app).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.butshareinv).performClick();
        menuItem(R.id.mwa);
        Intent wa = next(in -> "com.whatsapp".equals(in.getPackage()));
        assertEquals("application/pdf", wa.getType());
        assertEquals("رقم هاتف العميل غير موجود", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    // With the tax QR switched on, the receipt of a taxed sale carries the TLV payload:
    // seller, VAT number, date, total with tax, tax.
    @Test
    public void receiptOfATaxedSaleCarriesTheTaxQr() {
        MPOSStatic.showtaxqr = true;
        MPOSStatic.shopname0 = "Corner Shop";
        MPOSStatic.taxno = "300000000000003";
        int milk = java.util.Arrays.asList(sale.itemCodes).indexOf("P3");
        sale.productsListView.performItemClick(sale.productsAdapter.getView(milk, null, sale.productsListView), milk, milk);
        pay(R.id.rb2, "11", null);
        String qr = ReceiptPro.loadInvoice(app, "1", false, null).qrPayload;
        String tlv = new String(java.util.Base64.getDecoder().decode(qr));
        assertTrue(tlv.startsWith("\u0001\u000bCorner Shop\u0002\u000f300000000000003\u0003"));
        assertTrue(tlv.endsWith("\u0004\u000511.00\u0005\u00041.00"));
    }

    /** The text of the QR code in a picture. */
    private static String qrIn(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** The first run of rows with dark pixels from the given row down: {top, row below it, leftmost, rightmost column}. */
    private static int[] band(Bitmap b, int from) {
        int[] r = {-1, -1, b.getWidth(), -1};
        for (int y = from; y < b.getHeight() && r[1] < 0; y++) {
            boolean dark = false;
            for (int x = 0; x < b.getWidth(); x++)
                if (android.graphics.Color.red(b.getPixel(x, y)) < 128) { dark = true; r[2] = Math.min(r[2], x); r[3] = Math.max(r[3], x); }
            if (dark && r[0] < 0) r[0] = y;
            if (!dark && r[0] >= 0) r[1] = y;
        }
        return r;
    }

    // With the classic invoice model (1): "show tax QR" in the printer setup and a caption saved
    // in the invoice texts (loaded at the next start) reach the receipt picture (receipt printer) and
    // the A4 invoice (A4 printer).
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text drawn in pixels
    public void classicReceiptAndA4CarryTheTaxQrAndSavedCaption() throws Exception {
        db.execSQL("INSERT INTO tbl_pinvtxt_mst (text16) VALUES ('VAT 10%')");
        db.execSQL("UPDATE sys_setting_mst SET shopname='Corner Shop', taxno='300000000000003'");
        setUpPrinter(dash, R.id.pdTypeB, true, 0);
        MPOSMainActivity again = AppStart.dashboard();
        sale = AppStart.open(again, R.id.layoutstartsale);
        int milk = java.util.Arrays.asList(sale.itemCodes).indexOf("P3");
        sale.productsListView.performItemClick(sale.productsAdapter.getView(milk, null, sale.productsListView), milk, milk);
        pay(R.id.rb2, "11", null);
        View show = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.butshowinv);
        String qr = ReceiptPro.loadInvoice(app, "1", false, null).qrPayload;
        show.performClick();
        ImageView receipt = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imginv);
        Bitmap picture = ((android.graphics.drawable.BitmapDrawable) receipt.getDrawable()).getBitmap();
        assertEquals(qr, qrIn(picture));
        // the shop's name and its VAT number, each on its own line within the paper
        int[] name = band(picture, 0), vat = band(picture, name[1]);
        assertTrue(name[3] - name[2] < picture.getWidth() / 2 && vat[2] > 0 && vat[3] < picture.getWidth() - 1);

        setUpPrinter(again, R.id.pdTypeP, true, 0);
        shadowOf(app).clearNextStartedActivities();
        show.performClick();
        android.net.Uri pdf = next(in -> "application/pdf".equals(in.getType())).getData();
        assertTrue(pdfText(pdf).contains("VAT 10%"));
        java.util.List<Bitmap> pictures = new java.util.ArrayList<>();
        try (java.io.InputStream in = app.getContentResolver().openInputStream(pdf)) {
            new com.itextpdf.text.pdf.parser.PdfReaderContentParser(new com.itextpdf.text.pdf.PdfReader(in)).processContent(1, new com.itextpdf.text.pdf.parser.RenderListener() {
                public void renderImage(com.itextpdf.text.pdf.parser.ImageRenderInfo info) {
                    try {
                        byte[] png = info.getImage().getImageAsBytes();
                        pictures.add(android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length));
                    } catch (java.io.IOException e) {
                        throw new AssertionError(e);
                    }
                }
                public void renderText(com.itextpdf.text.pdf.parser.TextRenderInfo info) { }
                public void beginTextBlock() { }  public void endTextBlock() { }
            });
        }
        assertEquals(qr, qrIn(pictures.get(0)));
    }

    // From the payment dialog the total is converted at the currency's rate, and the change
    // of an amount paid in that currency is shown.
    @Test
    public void totalIsConvertedToAnotherCurrency() throws Exception {
        db.execSQL("INSERT INTO tbl_chgcurrency_cod(chgcurrency_name, chgcurrency_price, chgcurrency_V1) VALUES ('EUR', 0.5, 'false')");
        MPOSStatic.chgcurr = true;
        addTwoTeaAndOneRice(sale);
        AlertDialog d = payDialog(sale, R.id.rb2, "18", null, null);
        assertEquals(View.VISIBLE, d.findViewById(R.id.buchowcurr).getVisibility());
        d.findViewById(R.id.buchowcurr).performClick();
        mainchgcurruncy conv = (mainchgcurruncy) AppStart.follow(sale);
        assertEquals("9.00", ((TextView) conv.findViewById(R.id.txtfcurr)).getText().toString());
        ((EditText) conv.findViewById(R.id.txtptotal)).setText("10");
        assertEquals("1.0", ((TextView) conv.findViewById(R.id.txtpcurr)).getText().toString());

        // a rate cleared before the confirm button changes nothing and keeps the screen open
        ((EditText) conv.findViewById(R.id.txtftotal)).setText("");
        conv.findViewById(R.id.button5).performClick();
        assertTrue(!conv.isFinishing());
        assertEquals("0.5", AppStart.value(db, "SELECT chgcurrency_price FROM tbl_chgcurrency_cod WHERE chgcurrency_name='EUR'"));
    }

    // A dividing currency: 18 at 3.75 is 4.80, and 5 paid in it leaves 0.20 change.
    @Test
    public void changeInADividingCurrencyIsPaidMinusTotal() throws Exception {
        db.execSQL("INSERT INTO tbl_chgcurrency_cod(chgcurrency_name, chgcurrency_price, chgcurrency_V1) VALUES ('USD', 3.75, 'true')");
        MPOSStatic.chgcurr = true;
        addTwoTeaAndOneRice(sale);
        payDialog(sale, R.id.rb2, "18", null, null).findViewById(R.id.buchowcurr).performClick();
        mainchgcurruncy conv = (mainchgcurruncy) AppStart.follow(sale);
        assertEquals("4.80", ((TextView) conv.findViewById(R.id.txtfcurr)).getText().toString());
        ((EditText) conv.findViewById(R.id.txtptotal)).setText("5");
        assertEquals("0.2", ((TextView) conv.findViewById(R.id.txtpcurr)).getText().toString());
    }

    // The saved-invoices screen from the drawer reprints a saved invoice by its number; a
    // number that is no invoice is refused.
    @Test
    public void savedInvoiceIsReprintedFromTheInvoicesScreen() throws Exception {
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb2, "18", null);
        SaleLists2 list = AppStart.open(dash, R.id.drw_sale2);
        list.findViewById(R.id.butsalemenu).performClick();
        menuItem(R.id.mreprintinv);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        EditText no = (EditText) ((android.view.ViewGroup) ask.findViewById(android.R.id.custom)).getChildAt(0);
        no.setText("9");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Thread.sleep(200);
        assertTrue(!new java.io.File(app.getExternalFilesDir(null), "MicroPOS/MPOSReports/MPOSno.pdf").exists());
        no.setText("1");
        shadowOf(app).clearNextStartedActivities();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String text = pdfText(next(in -> "application/pdf".equals(in.getType())).getData());
        assertTrue(text.contains("10 0 0 5 2 Tea"));
    }

    // On the second sale screen (drawer) a cash payment below the total is refused as on
    // the main one, nothing saved and the safe untouched; paid in full the sale is saved and,
    // with a Bluetooth printer set but Bluetooth left off, it still asks whether to print it.
    @Test
    public void secondSaleScreenRefusesACashPaymentBelowTheTotal() throws Exception {
        MPOSStatic.sysptype = "B";
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        android.widget.Switch salesBox = AppStart.<safeActivity>open(dash, R.id.layoutsafe).findViewById(R.id.safev1);
        salesBox.setPressed(true); // a user's tap: sales go to the safe
        salesBox.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SaleLists2 list = AppStart.open(dash, R.id.drw_sale2);
        EditText search = list.findViewById(R.id.txtsearch);
        for (String code : new String[]{"P1", "P1", "P2"}) {
            search.setText(code);
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        list.findViewById(R.id.butsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(R.id.rb2)).setChecked(true);
        ((EditText) d.findViewById(R.id.txtpay)).setText("10");
        assertTrue(save(d).isShowing());
        java.util.ArrayList<View> tip = new java.util.ArrayList<>();
        ErrorTip.current.getContentView().findViewsWithText(tip, "المبلغ المدفوع أقل من الإجمالي", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_invoice_mst"));
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_safe_mst"));
        ((EditText) d.findViewById(R.id.txtpay)).setText("20");
        assertTrue(!save(d).isShowing());
        assertEquals(18, num("SELECT sum(paid_amount) FROM tbl_invoice_mst WHERE invoice_no=1"), 0.001);
        assertEquals(18, num("SELECT debt_amount FROM tbl_safe_mst WHERE invoice_no=1"), 0.001);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("تم حفظ الفاتورة رقم: 1"));
    }

    // A long press on a product of the grid shows its picture full size; the note button of
    // a sale line shows the product's description.
    @Test
    public void productPictureAndNoteAreShown() throws Exception {
        java.io.File dir = new java.io.File(app.getExternalFilesDir(null), "MicroPOS/MPOSIMGS");
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "P1M"))) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        db.execSQL("UPDATE tbl_products_trn SET product_desc='Green tea 100 g' WHERE products_id='P1'");
        int tea = java.util.Arrays.asList(sale.itemCodes).indexOf("P1");
        View cell = sale.productsAdapter.getView(tea, null, sale.productsListView);
        sale.productsListView.getOnItemLongClickListener().onItemLongClick(sale.productsListView, cell, tea, tea);
        showbigimages big = (showbigimages) AppStart.follow(sale);
        android.graphics.drawable.BitmapDrawable shown = (android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) big.findViewById(R.id.imgprodx)).getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());

        sale.productsListView.performItemClick(cell, tea, tea);
        lineDialog(0).findViewById(R.id.butnotes).performClick();
        pnoteshow note = (pnoteshow) AppStart.follow(sale);
        assertEquals("Green tea 100 g", ((EditText) note.findViewById(R.id.txtpnotes)).getText().toString());
    }

    /** Opens the line dialog of a sale row. */
    private AlertDialog lineDialog(int row) {
        sale.listView.getAdapter().getView(row, null, sale.listView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // By name, by barcode and from the grid; the line dialog sets quantity, price 2 and a
    // line discount; a taxed product adds its tax to the total.
    @Test
    public void linesComeByNameBarcodeAndGridAndTheLineDialogChangesThem() {
        sale.searchField.setText("Tea");
        sale.searchField.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        sale.searchField.setListSelection(0);
        sale.searchField.performCompletion();
        sale.barcodeInput.setText("P2");
        sale.barcodeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        int milk = java.util.Arrays.asList(sale.itemCodes).indexOf("P3");
        sale.productsListView.performItemClick(sale.productsAdapter.getView(milk, null, sale.productsListView), milk, milk);
        assertEquals(3, SaleList.arraylist.size());
        assertEquals(5 + 8 + 11.0, Double.parseDouble(SaleList.totalamount.getText().toString()), 0.001);

        AlertDialog d = lineDialog(0);
        ((EditText) d.findViewById(R.id.txtamount)).setText("3");
        d.findViewById(R.id.butprice2).performClick();
        ((EditText) d.findViewById(R.id.txtdiscont)).setText("1");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3.0, SaleList.arraylist.get(0).getProductQ(), 0.001);
        assertEquals(3 * 6 + 8 + 11.0, Double.parseDouble(SaleList.totalamount.getText().toString()), 0.001);

        pay(R.id.rb2, "40", null);
        assertEquals(1.0, num("SELECT tax FROM tbl_invoice_mst WHERE products_id='P3'"), 0.001);
        assertEquals(6.0, num("SELECT product_price FROM tbl_invoice_mst WHERE products_id='P1'"), 0.001);
        assertEquals(1.0, num("SELECT produc_disca FROM tbl_invoice_mst WHERE products_id='P1'"), 0.001);
        assertEquals(7.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
    }

    // With the stock check on, a line cannot ask for more than the stock holds.
    @Test
    public void lineAboveTheStockIsRefusedWhenTheStockIsChecked() {
        MPOSStatic.outofstock = true;
        addTwoTeaAndOneRice(sale);
        AlertDialog d = lineDialog(0);
        ((EditText) d.findViewById(R.id.txtamount)).setText("11");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("الكميه في المخزن غير كافيه", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(2.0, SaleList.arraylist.get(0).getProductQ(), 0.001);
        assertEquals(18.0, Double.parseDouble(SaleList.totalamount.getText().toString()), 0.001);
    }

    // With the stock check on and a line for each tap, half a unit in stock is not sold as a whole one.
    @Test
    public void aLineForEachTapSellsNoWholeUnitOfHalfAUnitInStock() {
        MPOSStatic.outofstock = true;
        MPOSStatic.reprodect = true;
        db.execSQL("UPDATE tbl_products_trn SET product_quantity=0.5 WHERE products_id='P2'");
        int rice = java.util.Arrays.asList(sale.itemCodes).indexOf("P2");
        sale.productsListView.performItemClick(sale.productsAdapter.getView(rice, null, sale.productsListView), rice, rice);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SaleList.arraylist.size());
    }

    // With the stock check and separate lines both on, a second tap on a product of the second sale
    // screen's grid adds a line of one, not of the quantity already in the cart.
    @Test
    public void separateLinesOfTheSecondSaleScreenTakeOneEach() throws Exception {
        SaleLists2.arraylist.clear();
        SaleLists2 list = AppStart.open(dash, R.id.drw_sale2);
        MPOSStatic.outofstock = true;
        MPOSStatic.reprodect = true;
        int tea = java.util.Arrays.asList(list.itemCodes).indexOf("P1");
        for (int i = 0; i < 2; i++) list.productGrid.performItemClick(list.productAdapter.getView(tea, null, list.productGrid), tea, tea);
        assertEquals(2, SaleLists2.arraylist.size());
        assertEquals(1.0, SaleLists2.arraylist.get(1).getProductQ(), 0.001);
        assertEquals(10.0, Double.parseDouble(SaleLists2.totalamount.getText().toString()), 0.001);
    }

    // A cash sale: the invoice rows, the paid amount and the stock.
    @Test
    public void cashSaleIsSavedWithItsLinesAndTakesTheStock() {
        addTwoTeaAndOneRice(sale);
        assertEquals(18.0, Double.parseDouble(SaleList.totalamount.getText().toString()), 0.001);
        assertEquals(2, SaleList.arraylist.size());

        pay(R.id.rb2, "20", null);

        assertEquals("2", value(db, "SELECT count(*) FROM tbl_invoice_mst WHERE invoice_no=1 AND invoice_type='0' AND invoice_status='I'"));
        assertEquals(2.0, num("SELECT product_quantity FROM tbl_invoice_mst WHERE invoice_no=1 AND products_id='P1'"), 0.001);
        assertEquals(20.0, num("SELECT paid_amount FROM tbl_invoiceExtra_mst WHERE invoice_no=1"), 0.001);
        assertEquals(8.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
        assertEquals(19.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P2'"), 0.001);
        assertEquals(0, SaleList.arraylist.size());
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_customers_debit_mst"));
    }

    // When the database refuses a line, no part of the sale stays saved and its lines stay
    // on the screen, so saving again records it whole.
    @Test
    public void saleWithARefusedLineLeavesNothingSavedAndKeepsItsLines() {
        db.execSQL("CREATE TRIGGER refuse_rice BEFORE INSERT ON tbl_invoice_mst WHEN NEW.products_id='P2' BEGIN SELECT RAISE(ABORT, 'refused'); END");
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb2, "20", null);
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_invoice_mst"));
        assertEquals(10.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
        assertEquals(2, SaleList.arraylist.size());

        db.execSQL("DROP TRIGGER refuse_rice");
        pay(R.id.rb2, "20", null);
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_invoice_mst WHERE invoice_no=1"));
        assertEquals(8.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
    }

    // By card with an invoice discount; the screen shows the total in words and the
    // dialog the change of a cash payment.
    @Test
    public void cardSaleKeepsTheInvoiceDiscountAndTheChangeIsShown() {
        addTwoTeaAndOneRice(sale);
        assertTrue(((TextView) sale.findViewById(R.id.txtntow)).getText().toString().contains("عشر"));
        AlertDialog cash = payDialog(sale, R.id.rb2, "20", null, null);
        assertEquals(2.0, Double.parseDouble(((TextView) cash.findViewById(R.id.txtreturn)).getText().toString()), 0.001);
        cash.dismiss();

        save(payDialog(sale, R.id.rb4, "15", null, "3"));
        assertEquals("4", value(db, "SELECT invoice_type FROM tbl_invoiceExtra_mst WHERE invoice_no=1"));
        assertEquals(3.0, num("SELECT discount FROM tbl_invoiceExtra_mst WHERE invoice_no=1"), 0.001);
        assertEquals(15.0, num("SELECT paid_amount FROM tbl_invoiceExtra_mst WHERE invoice_no=1"), 0.001);
        assertEquals(36, value(db, "SELECT invuuid FROM tbl_invoiceExtra_mst WHERE invoice_no=1").length());
    }

    // A cash payment below the total, or a discount above it, is refused and nothing is saved.
    @Test
    public void cashPaymentBelowTheTotalIsRefused() {
        addTwoTeaAndOneRice(sale);
        AlertDialog d = pay(R.id.rb2, "10", null);
        assertTrue(d.isShowing());
        d.dismiss();
        assertTrue(save(payDialog(sale, R.id.rb2, "20", null, "19")).isShowing());
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_invoice_mst"));
        assertEquals(10.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
    }

    // A credit sale to a customer typed by name puts the unpaid part on the customer.
    @Test
    public void creditSaleGoesToTheCustomersAccount() {
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb1, "5", "Ahmed Ali");
        assertEquals("7", value(db, "SELECT DISTINCT customerid FROM tbl_invoice_mst WHERE invoice_no=1"));
        assertEquals(13.0, Double.parseDouble(value(db, "SELECT invoice_amount FROM tbl_customers_debit_mst WHERE invoice_no=1 AND customerid=7")), 0.001);
        assertEquals(5.0, Double.parseDouble(value(db, "SELECT credit_amount FROM tbl_customers_credit_mst WHERE invoice_no=1")), 0.001);
    }

    // With tax on the invoice (tax screen), a discount typed in the pay dialog is taken off before
    // the tax and the dialog's total already shows it: Milk 10 less 2, plus 10% tax, is 8.8; 3 paid
    // leaves 5.8 on the customer.
    @Test
    public void taxedCreditSaleOwesTheDiscountedTotalOnce() throws Exception {
        AlertDialog d = taxedMilkOnCreditLess2("3");
        assertEquals("8.8", ((TextView) d.findViewById(R.id.txttotal)).getText().toString());
        save(d);
        assertEquals(5.8, num("SELECT invoice_amount FROM tbl_customers_debit_mst WHERE invoice_no=1 AND customerid=7"), 0.001);
        assertEquals(3.0, num("SELECT credit_amount FROM tbl_customers_debit_mst WHERE invoice_no=1"), 0.001);
    }

    /** Tax on the invoice (tax screen), one Milk on credit to Ahmed Ali, paid typed, then a discount of 2 typed. */
    private AlertDialog taxedMilkOnCreditLess2(String paid) throws Exception {
        taxOnTheInvoice();
        addMilk();
        AlertDialog d = payDialog(sale, R.id.rb1, paid, "Ahmed Ali", null);
        EditText disc = (EditText) d.findViewById(R.id.txtdiscont);
        disc.requestFocus();
        disc.setText("2");
        return d;
    }

    // With tax on the invoice the total 8.8 already has the discount off, so 3 typed as paid after
    // the discount leaves 5.8, not 3.8: shown as the change and written as the remaining amount.
    @Test
    public void taxedSalePaidAfterTheDiscountRemainsTheTotalLessThePaid() throws Exception {
        AlertDialog d = taxedMilkOnCreditLess2("0");
        ((EditText) d.findViewById(R.id.txtpay)).setText("3");
        assertEquals("-5.8", ((TextView) d.findViewById(R.id.txtreturn)).getText().toString());
        save(d);
        assertEquals(5.8, num("SELECT remaining_amount FROM tbl_invoiceExtra_mst WHERE invoice_no=1"), 0.001);
    }

    /** Tax on the invoice, set on the tax screen. */
    private void taxOnTheInvoice() throws Exception {
        TaxActivity tax = AppStart.open(dash, R.id.drw_tax);
        ((EditText) tax.findViewById(R.id.taxcode1)).setText("S");
        ((android.widget.Switch) tax.findViewById(R.id.swtaxinvo)).setChecked(true);
        tax.findViewById(R.id.buttaxsave).performClick();
    }

    /** One Milk (10, taxed) from the product grid. */
    private void addMilk() {
        int milk = java.util.Arrays.asList(sale.itemCodes).indexOf("P3");
        sale.productsListView.performItemClick(sale.productsAdapter.getView(milk, null, sale.productsListView), milk, milk);
    }

    // With tax on the invoice a discount typed as a percentage also comes off before the tax: Milk
    // 10 less 20% plus 10% tax is 8.8. Paid 10 in cash it is taken, with change 1.2; on credit with 3
    // paid (typed before the discount) 5.8 remains, and the rows hold the tax of the 8 charged, so
    // they add up to his 8.8 (his open invoices then match his ledger).
    @Test
    public void taxedSaleWithAPercentageDiscountIsPaidAndOwedAfterTheDiscount() throws Exception {
        taxOnTheInvoice();
        addMilk();
        AlertDialog cash = payDialog(sale, R.id.rb2, "0", null, null);
        cash.findViewById(R.id.txtdiscontper).requestFocus();
        ((EditText) cash.findViewById(R.id.txtdiscontper)).setText("20");
        assertEquals("8.8", ((TextView) cash.findViewById(R.id.txttotal)).getText().toString());
        ((EditText) cash.findViewById(R.id.txtpay)).setText("10");
        assertEquals("1.2", ((TextView) cash.findViewById(R.id.txtreturn)).getText().toString());
        save(cash);
        assertEquals(10.0, num("SELECT paid_amount FROM tbl_invoiceExtra_mst WHERE invoice_no=1"), 0.001);

        addMilk();
        AlertDialog credit = payDialog(sale, R.id.rb1, "3", "Ahmed Ali", null);
        credit.findViewById(R.id.txtdiscontper).requestFocus();
        ((EditText) credit.findViewById(R.id.txtdiscontper)).setText("20");
        save(credit);
        assertEquals(5.8, num("SELECT remaining_amount FROM tbl_invoiceExtra_mst WHERE invoice_no=2"), 0.001);
        assertEquals(8.8, num("SELECT sum(product_price*product_quantity+tax-discount) FROM tbl_invoice_mst WHERE invoice_no=2"), 0.001);
    }

    // A price quote is kept apart and moves no stock.
    @Test
    public void quoteKeepsTheStock() {
        addTwoTeaAndOneRice(sale);
        pay(R.id.rb3, "0", null);
        assertEquals("2", value(db, "SELECT count(*) FROM tbl_quoteinvoice_mst WHERE invoice_no=1"));
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_invoice_mst"));
        assertEquals(10.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
    }

    // A sale parked on one tab comes back when its tab is picked again.
    @Test
    public void parkedSaleComesBackOnItsTab() {
        addTwoTeaAndOneRice(sale);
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
        assertNotEquals(MPOSStatic.valx, MPOSStatic.val);
        db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<1500) "
                + "INSERT INTO tbl_invoice_mst(invoice_no, products_id, product_price, product_quantity, invoice_type) SELECT i+1000, 'P1', 5, 1, '0' FROM n");
        addTwoTeaAndOneRice(sale);
        shadowOf(app).clearNextStartedActivities();
        pay(R.id.rb2, "18", null);
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_invoice_mst WHERE invoice_no<1000"));
        assertEquals(10.0, num("SELECT product_quantity FROM tbl_products_trn WHERE products_id='P1'"), 0.001);
        Intent next = shadowOf(sale).getNextStartedActivity();
        assertEquals(propur.class.getName(), next.getComponent().getClassName());
    }

    // A credit sale of 18 paid 25 with 'add to balance' leaves the customer 7 in credit; cancelling
    // it (deleteInvo) leaves him owing nothing.
    @Test
    public void creditSalePaidOverTheTotalToTheBalanceCancelsToNothing() {
        MPOSStatic.addtobln = true;
        addTwoTeaAndOneRice(sale);
        AlertDialog d = payDialog(sale, R.id.rb1, "25", "Ahmed Ali", null);
        ((android.widget.CheckBox) d.findViewById(R.id.chkamontbinv)).setChecked(true);
        save(d);
        String owed = "SELECT (SELECT COALESCE(sum(debt_amount-credit_amount),0) FROM tbl_customers_Balance_mst WHERE customerid=7)"
                + "+(SELECT COALESCE(sum(invoice_amount),0) FROM tbl_customers_debit_mst WHERE customerid=7)";
        assertEquals(-7.0, num(owed), 0.001);
        Intent in = new Intent(app, deleteInvo.class).putExtra("stype", "SAL").putExtra("sinvno", "1");
        org.robolectric.Robolectric.buildActivity(deleteInvo.class, in).setup().get().findViewById(R.id.butdelinv).performClick();
        save(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0.0, num(owed), 0.001);
    }

    // The credit sale of 18 paid 25 with 'add to balance', edited and saved again the same way,
    // leaves the customer 7 in credit once, not 7 more on top of the first save's.
    @Test
    public void editedCreditSalePaidOverTheTotalToTheBalanceCreditsItOnce() throws Exception {
        MPOSStatic.addtobln = true;
        addTwoTeaAndOneRice(sale);
        AlertDialog d = payDialog(sale, R.id.rb1, "25", "Ahmed Ali", null);
        ((android.widget.CheckBox) d.findViewById(R.id.chkamontbinv)).setChecked(true);
        save(d);
        d = payDialog(editInvoice("1"), R.id.rb1, "25", "Ahmed Ali", null);
        ((android.widget.CheckBox) d.findViewById(R.id.chkamontbinv)).setChecked(true);
        save(d);
        assertEquals(-7.0, num("SELECT (SELECT COALESCE(sum(debt_amount-credit_amount),0) FROM tbl_customers_Balance_mst WHERE customerid=7)"
                + "+(SELECT COALESCE(sum(invoice_amount),0) FROM tbl_customers_debit_mst WHERE customerid=7)"), 0.001);
    }

    // A sale opened again from the sale menu's edit item brings its note back into the pay dialog,
    // so saving the edit keeps it.
    @Test
    public void editedSaleKeepsItsNote() throws Exception {
        addTwoTeaAndOneRice(sale);
        AlertDialog d = payDialog(sale, R.id.rb2, "18", null, null);
        ((TextView) d.findViewById(R.id.txtsalenotes)).setText("Table 4");
        save(d);
        save(payDialog(editInvoice("1"), R.id.rb2, "18", null, null));
        assertEquals("Table 4", value(db, "SELECT invoice_note FROM tbl_invoiceExtra_mst WHERE invoice_no=1"));
    }
}
