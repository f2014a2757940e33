package melveno.reports;

import static melveno.reports.AppStart.value;
import static melveno.reports.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import nb.zatca.zatcalib.ZatcaApi;
import nb.zatca.zatcalib.ZatcaRegType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.JoFotaraStandIn;
import standin.ZatcaStandIn;

@RunWith(RobolectricTestRunner.class)
public class EInvoiceTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private MPOSMainActivity dashboard;

    /** Invoice 1: two Tea at 5 and one Rice at 8 (18 + 15% VAT); invoice 2: one Rice; both unsent ('N'); then the app's dashboard. */
    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO tbl_tax_cod(taxid, taxname, taxper) VALUES (1,'VAT',15)");
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, status, tax) VALUES ('P1','Tea',5,10,'I',1)");
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, status, tax) VALUES ('P2','Rice',8,20,'I',1)");
        sale(1, "10:30:05", new String[]{"P1", "5", "2"}, new String[]{"P2", "8", "1"});
        sale(2, "11:00:00", new String[]{"P2", "8", "1"});
        dashboard = AppStart.dashboard();
    }

    /** The drawer's settings screen; the e-invoice link screens sit behind its vendor permission check and are opened directly. */
    private syssetting settings() throws Exception {
        return AppStart.open(dashboard, R.id.drw_settings);
    }

    @After
    public void close() {
        MPOSStatic.sysccode = "0";
        MPOSStatic.sulink = false;
        helper.close();
    }

    private void sale(int no, String time, String[]... lines) {
        for (String[] l : lines) {
            db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, invoice_date, invoice_time, products_id, product_price, product_quantity, invoice_type, invoice_status, discount, tax, produc_disca)"
                    + " VALUES (?, '2024-05-01', ?, ?, ?, ?, '0', 'I', 0, ?, 0)", new Object[]{no, time, l[0], l[1], l[2], Double.parseDouble(l[1]) * Double.parseDouble(l[2]) * 0.15});
        }
        db.execSQL("INSERT INTO tbl_invoiceExtra_mst(invoice_no, invoice_date, invoice_time, invoice_type, invoice_status, discount, invuuid, trnsstatus)"
                + " VALUES (?, '2024-05-01', ?, '0', 'A', 0, ?, 'N')", new Object[]{no, time, "3cf5ee18-ee25-44ea-a444-2c37ba7f28b" + no});
    }

    /** Runs a send off the UI thread, as the app's background callers do, and waits for it. */
    private static void offUiThread(Runnable send) throws InterruptedException {
        Thread t = new Thread(send);
        t.start();
        t.join(60000);
    }

    /** The ZATCA link and its CSID, as SUtaxlink and ZatcaRegistrationTask keep them. */
    private void linked() throws Exception {
        db.execSQL("INSERT INTO tbl_sutaxlink_mst(suvatid, suregistrationname, sucityname, ZatcaVatCategory, susynctype) VALUES ('300000000000003','My Shop','Riyadh','S','0')");
        ZatcaApi api = new ZatcaApi();
        api.newOnboarding("123456", "300000000000003", "My Shop", "Retail", "SA", "Main", "Riyadh", "POS1", "MicroPOS", "1", "1", ZatcaRegType.Developer);
        db.execSQL("INSERT INTO tbl_suonboard_mst(suonboard) VALUES (?)", new Object[]{api.toString()});
    }

    private static Map<Integer, String> tlv(String base64) {
        byte[] b = Base64.getDecoder().decode(base64);
        Map<Integer, String> fields = new HashMap<>();
        for (int i = 0; i < b.length; i += 2 + (b[i + 1] & 0xff)) {
            fields.put((int) b[i], new String(b, i + 2, b[i + 1] & 0xff, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private SUtaxlink fillLink(String otp) throws Exception {
        settings();
        SUtaxlink link = Robolectric.buildActivity(SUtaxlink.class).setup().get();
        link.vatIdEdit.setText("300000000000003");
        int[] ids = {R.id.suregistrationname, R.id.sustorname, R.id.sustortype, R.id.subranch, R.id.supcname, R.id.sustreetname,
                R.id.subuildingnumber, R.id.sucityname, R.id.supostalzone, R.id.suotp};
        String[] texts = {"My Shop Co", "My Shop", "Retail", "Main", "POS1", "King Fahd", "1234", "Riyadh", "11564", otp};
        for (int i = 0; i < ids.length; i++) ((EditText) link.findViewById(ids[i])).setText(texts[i]);
        ((RadioButton) link.findViewById(R.id.rddev)).setChecked(true);
        return link;
    }

    // The link form onboards the unit with the stand-in and keeps its production CSID.
    @Test
    public void onboardingKeepsTheProductionCsid() throws Exception {
        // the settings' ZATCA button asks the vendor first; its hidden endpoint answers nothing here,
        // so the link screen stays closed
        syssetting settings = settings();
        settings.findViewById(R.id.butsulink).performClick();
        waitFor(() -> !settings.pd.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        ZatcaStandIn zatca = ZatcaStandIn.start();
        try {
            fillLink("123456").findViewById(R.id.butjdsave).performClick();
            String state = null;
            for (int i = 0; i < 300 && state == null; i++) {
                Thread.sleep(100);
                state = value(db, "SELECT suonboard FROM tbl_suonboard_mst");
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("0", value(db, "SELECT susynctype FROM tbl_sutaxlink_mst WHERE suvatid='300000000000003'"));
            JSONObject unit = new JSONObject(state);
            assertEquals("Developer", unit.getString("type"));
            byte[] der = Base64.getDecoder().decode(new String(Base64.getDecoder().decode(unit.getString("binarySecurityToken")), StandardCharsets.UTF_8));
            X509Certificate csid = (X509Certificate) CertificateFactory.getInstance("X.509", ZatcaApi.BC).generateCertificate(new ByteArrayInputStream(der));
            assertEquals("CN=POS1,O=My Shop,OU=Main,C=SA", csid.getSubjectX500Principal().getName());
        } finally {
            zatca.stop();
        }
    }

    // A blank field stops the link: nothing is saved and no onboarding starts.
    @Test
    public void aBlankOtpStopsTheLink() throws Exception {
        SUtaxlink link = fillLink("");
        link.findViewById(R.id.butjdsave).performClick();
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_sutaxlink_mst"));
        assertNull(link.progressDialog);
    }

    // The drawer's "post e-invoices" row signs and reports the unsent invoices and marks
    // them sent, each chained to the hash of the one before.
    @Test
    public void unsentInvoicesAreReportedAndChained() throws Exception {
        ZatcaStandIn zatca = ZatcaStandIn.start();
        try {
            linked();
            dashboard.findViewById(R.id.drw_taxpost).performClick();
            waitFor(() -> "0".equals(value(db, "SELECT count(*) FROM tbl_invoiceExtra_mst WHERE trnsstatus='N'")) && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("0", value(db, "SELECT count(*) FROM tbl_invoiceExtra_mst WHERE trnsstatus='N'"));
            assertTrue(value(db, "SELECT suerror FROM tbl_sutaxlinkqr_mst WHERE invtype='S' AND invno=2").startsWith("REPORTED"));
            String firstHash = value(db, "SELECT invhash FROM tbl_sutaxlinkphash_mst WHERE invtype='S' AND invno=1");
            assertEquals(2, zatca.invoices.size());
            assertTrue(zatca.invoices.get(1).contains("<cbc:ID>PIH</cbc:ID><cac:Attachment><cbc:EmbeddedDocumentBinaryObject mimeCode=\"text/plain\">" + firstHash + "<"));
        } finally {
            zatca.stop();
        }
    }

    // In one batch, a customer with a VAT number makes a standard invoice, and the next
    // invoice, for a customer without one, is simplified again.
    @Test
    public void anInvoiceAfterAStandardOneIsSimplifiedAgain() throws Exception {
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername, customertaxno) VALUES (7,'Ali Co','310000000000003')");
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername, customertaxno) VALUES (8,'Omar','')");
        db.execSQL("UPDATE tbl_invoiceExtra_mst SET customerid=7 WHERE invoice_no=1");
        db.execSQL("UPDATE tbl_invoiceExtra_mst SET customerid=8 WHERE invoice_no=2");
        ZatcaStandIn zatca = ZatcaStandIn.start();
        try {
            linked();
            dashboard.findViewById(R.id.drw_taxpost).performClick();
            waitFor(() -> zatca.invoices.size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(2, zatca.invoices.size());
            assertTrue(zatca.invoices.get(0).contains("<cbc:InvoiceTypeCode name=\"0100000\">"));
            assertTrue(zatca.invoices.get(1).contains("<cbc:InvoiceTypeCode name=\"0200000\">"));
        } finally {
            zatca.stop();
        }
    }

    // A gateway that does not know the CSID refuses the invoice: the error is kept and it stays unsent.
    @Test
    public void aRefusedInvoiceStaysUnsent() throws Exception {
        ZatcaStandIn first = ZatcaStandIn.start();
        linked();
        first.stop();
        ZatcaStandIn other = ZatcaStandIn.start();
        try {
            offUiThread(() -> new sutaxtrns().sudsaleconn(app, "1", "", "1"));
            assertEquals("N", value(db, "SELECT trnsstatus FROM tbl_invoiceExtra_mst WHERE invoice_no=1"));
            assertTrue(value(db, "SELECT suerror FROM tbl_sutaxlinkqr_mst WHERE invtype='S' AND invno=1").contains("HTTP 401"));
        } finally {
            other.stop();
        }
    }

    // The receipt's QR of a reported invoice decodes to seller, VAT number, time, total and VAT.
    @Test
    public void theReceiptQrDecodesToTheInvoicesTaxFields() throws Exception {
        ZatcaStandIn zatca = ZatcaStandIn.start();
        try {
            linked();
            offUiThread(() -> new sutaxtrns().sudsaleconn(app, "1", "", "1"));
        } finally {
            zatca.stop();
        }
        assertEquals("Y", value(db, "SELECT trnsstatus FROM tbl_invoiceExtra_mst WHERE invoice_no=1"));
        MPOSStatic.sysccode = "6";
        MPOSStatic.sulink = true;
        Map<Integer, String> qr = tlv(ReceiptPro.buildTaxQr(app, new mpostools(), "1", "2024-05-01 10:30", "20.7", 2.7));
        assertEquals("My Shop", qr.get(1));
        assertEquals("300000000000003", qr.get(2));
        assertEquals("2024-05-01T10:30:05", qr.get(3));
        assertEquals("20.7", qr.get(4));
        assertEquals("2.7", qr.get(5));
    }

    // JoFotara gets the sale as a UBL invoice and its return as a credit note, with the client
    // id and secret of the link form; the QR that comes back is kept.
    @Test
    public void aSaleAndItsReturnGoToJoFotara() throws Exception {
        JoFotaraStandIn jo = JoFotaraStandIn.start("client-7", "secret-7");
        try {
            settings();
            JDtaxlink link = Robolectric.buildActivity(JDtaxlink.class).setup().get();
            ((EditText) link.findViewById(R.id.jdvatid)).setText("12345678");
            ((EditText) link.findViewById(R.id.jdincameid)).setText("77");
            ((EditText) link.findViewById(R.id.jduserid)).setText("client-7");
            ((EditText) link.findViewById(R.id.jdpwdid)).setText("secret-7");
            ((EditText) link.findViewById(R.id.jdcname)).setText("My Shop");
            ((Switch) link.findViewById(R.id.jdtaxtype)).setChecked(false);
            link.findViewById(R.id.butjdsave).performClick();
            db.execSQL("INSERT INTO tbl_returninvoice_mst(invoice_no, invoice_date, products_id, product_price, product_quantity, invoice_type, invoice_status, discount, tax, pnote, invoiceold_no, trnsstatus, produc_disca, invuuid)"
                    + " VALUES (1, '2024-05-02', 'P2', 8, 1, '0', 'damaged', 0, 1.2, 'damaged', 1, 'N', 0, '9d1c0c2e-5d0a-4a44-9b63-1e0b2a6f7c01')");

            offUiThread(() -> new jdtaxtrns().jodsaleconn(app, "1", "1"));
            offUiThread(() -> new jdtaxtrns().jodsaleconn(app, "1", "2"));

            assertEquals("Y", value(db, "SELECT trnsstatus FROM tbl_invoiceExtra_mst WHERE invoice_no=1"));
            assertEquals("Y", value(db, "SELECT trnsstatus FROM tbl_returninvoice_mst WHERE invoice_no=1"));
            String sale = jo.invoices.get(0);
            assertTrue(sale.contains("<cbc:InvoiceTypeCode name=\"012\">388</cbc:InvoiceTypeCode>"));
            assertTrue(sale.contains("<cbc:CompanyID>12345678</cbc:CompanyID>") && sale.contains("<cbc:RegistrationName>My Shop</cbc:RegistrationName>"));
            assertTrue(sale.contains("<cbc:TaxExclusiveAmount currencyID=\"JO\">18.000000000</cbc:TaxExclusiveAmount>"));
            assertTrue(jo.invoices.get(1).contains(">381</cbc:InvoiceTypeCode>") && jo.invoices.get(1).contains("<cbc:UUID>3cf5ee18-ee25-44ea-a444-2c37ba7f28b1</cbc:UUID>"));
            Map<Integer, String> qr = tlv(value(db, "SELECT jdqr FROM tbl_jdtaxlinkqr_mst WHERE invtype='S' AND invno=1"));
            assertEquals("12345678", qr.get(2));
            assertEquals("20.700000000", qr.get(4));
        } finally {
            jo.stop();
        }
    }

    // JoFotara refuses a wrong secret: its error is kept and the sale stays unsent.
    @Test
    public void joFotaraRefusesAWrongSecret() throws Exception {
        JoFotaraStandIn jo = JoFotaraStandIn.start("client-7", "secret-7");
        try {
            db.execSQL("INSERT INTO tbl_jdtaxlink_mst (jdvatid,jdincameid,jduserid,jdpwdid,jdcname,jdtaxtype) VALUES (12345678,'77','client-7','wrong','My Shop','false')");
            offUiThread(() -> new jdtaxtrns().jodsaleconn(app, "1", "1"));
            assertEquals("N", value(db, "SELECT trnsstatus FROM tbl_invoiceExtra_mst WHERE invoice_no=1"));
            assertEquals("Client-Id or Secret-Key is wrong", value(db, "SELECT jderror FROM tbl_jdtaxlinkqr_mst WHERE invtype='S' AND invno=1").trim());
            assertTrue(jo.invoices.isEmpty());
        } finally {
            jo.stop();
        }
    }

    // Reports, returns list: with the ZATCA link on, a row's status icon shows the gateway's
    // error for a refused return and "posted" for one whose QR is kept.
    @Test
    public void aReturnsPostingStatusIsShown() throws Exception {
        for (int no = 1; no <= 2; no++) {
            db.execSQL("INSERT INTO tbl_returninvoice_mst(invoice_no, invoice_date, products_id, product_price, product_quantity, invoice_type, tax, discount)"
                    + " VALUES (?, '2024-05-02', 'P2', 8, 1, '0', 1.2, 0)", new Object[]{no});
        }
        db.execSQL("INSERT INTO tbl_sutaxlinkqr_mst(invtype, invno, suqr, suerror) VALUES ('R', 1, 'AQdNeSBTaG9w', '')");
        db.execSQL("INSERT INTO tbl_sutaxlinkqr_mst(invtype, invno, suqr, suerror) VALUES ('R', 2, '', 'HTTP 401 unknown CSID')");
        MPOSStatic.sysccode = "6";
        QueryReportsMain reports = AppStart.open(dashboard, R.id.layouqreports);
        reports.fromButton.setText("2024/05/01");
        reports.toButton.setText("2024/05/31");
        QRetinvoice1List returns = AppStart.open(reports, R.id.butqr1);
        String[] shown = new String[2];
        for (int row = 0; row < 2; row++) {
            android.view.View view = returns.adapter.getView(row, null, returns.listView);
            view.findViewById(R.id.invstatus).performClick();
            shown[row] = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        }
        assertEquals("مرحل", shown[0]);
        assertEquals("HTTP 401 unknown CSID", shown[1]);
    }

    // A gateway that answers NOT_REPORTED: the invoice keeps its signed QR and is marked 'Y', the state in
    // which the sales and returns lists and the invoice dialog read the NOT_REPORTED text as "send again".
    @Test
    public void aNotReportedInvoiceKeepsItsSignedQr() throws Exception {
        ZatcaStandIn zatca = ZatcaStandIn.start();
        linked();
        zatca.stop();
        com.sun.net.httpserver.HttpServer gateway = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] out = "{\"validationResults\":{\"status\":\"ERROR\",\"errorMessages\":[{\"message\":\"BR-KSA-25\"}]},\"reportingStatus\":\"NOT_REPORTED\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        gateway.start();
        System.setProperty(ZatcaApi.URL_SETTING, "http://127.0.0.1:" + gateway.getAddress().getPort());
        try {
            offUiThread(() -> new sutaxtrns().sudsaleconn(app, "1", "", "1"));
        } finally {
            gateway.stop(0);
            System.clearProperty(ZatcaApi.URL_SETTING);
        }
        assertEquals("NOT_REPORTED BR-KSA-25", value(db, "SELECT suerror FROM tbl_sutaxlinkqr_mst WHERE invtype='S' AND invno=1"));
        assertEquals("Y", value(db, "SELECT trnsstatus FROM tbl_invoiceExtra_mst WHERE invoice_no=1"));
        assertEquals("My Shop", tlv(value(db, "SELECT suqr FROM tbl_sutaxlinkqr_mst WHERE invtype='S' AND invno=1")).get(1));
    }

    // Reports, returns list: "re-post invoice" on a return the authority already reported sends
    // nothing and shows its status, as the sales list's re-post does. The menu waits behind the
    // licence gate, so its listener is the one the list builds.
    @Test
    public void aReportedReturnIsNotPostedAgain() throws Exception {
        db.execSQL("INSERT INTO tbl_returninvoice_mst(invoice_no, invoice_date, products_id, product_price, product_quantity, invoice_type, tax, discount, invoiceold_no, trnsstatus)"
                + " VALUES (1, '2024-05-02', 'P2', 8, 1, '0', 1.2, 0, 1, 'Y')");
        db.execSQL("INSERT INTO tbl_sutaxlinkqr_mst(invtype, invno, suqr, suerror) VALUES ('R', 1, 'AQdNeSBTaG9w', 'REPORTED ')");
        ZatcaStandIn zatca = ZatcaStandIn.start();
        try {
            linked();
            AppStart.online();
            MPOSStatic.sysccode = "6";
            MPOSStatic.sulink = true;
            QueryReportsMain reports = AppStart.open(dashboard, R.id.layouqreports);
            reports.fromButton.setText("2024/05/01");
            reports.toButton.setText("2024/05/31");
            QRetinvoice1List returns = AppStart.open(reports, R.id.butqr1);
            returns.adapter.getView(0, null, returns.listView).performClick();
            assertEquals(app.getString(R.string.txt28), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            new RetInvoiceActionListener(returns.adapter, "1", 0).onClick(null, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("REPORTED ", ShadowToast.getTextOfLatestToast());
            assertTrue(zatca.invoices.isEmpty());
        } finally {
            zatca.stop();
        }
    }

    // A 10.05 line at 15% is reported with 1.51 VAT (1.5075 rounded, as on its line), not 1.50.
    @Test
    public void aReportedInvoiceRoundsItsVatToTheCent() throws Exception {
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, status, tax) VALUES ('P3','Oil',10.05,5,'I',1)");
        sale(3, "12:00:00", new String[]{"P3", "10.05", "1"});
        ZatcaStandIn zatca = ZatcaStandIn.start();
        try {
            linked();
            offUiThread(() -> new sutaxtrns().sudsaleconn(app, "3", "", "1"));
        } finally {
            zatca.stop();
        }
        assertEquals("1.51", tlv(value(db, "SELECT suqr FROM tbl_sutaxlinkqr_mst WHERE invtype='S' AND invno=3")).get(5));
    }
}
