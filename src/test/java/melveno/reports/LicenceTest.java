package melveno.reports;

import static melveno.reports.AppStart.value;
import static melveno.reports.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import java.text.Normalizer;
import java.util.ArrayList;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Licence and activation: a fresh install, whose vendor server never answers, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private static final String ANDROID_ID = "9774d56d682e549c";
    /** ANDROID_ID with each character turned into its number, as the screens show it. */
    private static final String DEVICE_ID = "97741356136821454912";
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        db = helper.getWritableDatabase();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // a fresh process: not activated, no background check done yet
        MPOSStatic.sys0 = MPOSStatic.sysact = false;
        MPOSStatic.schk1 = MPOSStatic.schk2 = MPOSStatic.appchk = MPOSStatic.expdchk = false;
        MPOSStatic.mya = "";
    }

    @After
    public void close() {
        helper.close();
    }

    private void assertNotActivated() {
        assertFalse(MPOSStatic.sysact);
        assertFalse(MPOSStatic.valx.equals(MPOSStatic.val));
        assertEquals("0", value(db, "SELECT value1 FROM sys_setting_mst"));
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_react_mst"));
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_sqchk_mst"));
    }

    /** The dashboard's drawer row "التفعيل" and a row of the dialog it shows; the screen that row opens. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T licenceRow(MPOSMainActivity dash, String row) throws Exception {
        shadowOf(dash).clearNextStartedActivities();
        dash.findViewById(R.id.drw_licence).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        dash.alertDialog.getWindow().getDecorView().findViewsWithText(found, row, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) AppStart.follow(dash);
    }

    /** The licence hub, as the dashboard's "activate the program" row opens it. */
    private propur hub() throws Exception {
        propur hub = licenceRow(AppStart.dashboard(), "تفعيل البرنامج");
        shadowOf(hub).clearNextStartedActivities(); // the Wi-Fi permission request
        return hub;
    }

    @Test
    public void deviceIdIsShownCopiedAndShared() throws Exception {
        cus2_items screen = AppStart.open(hub(), R.id.butp3);
        shadowOf(screen).clearNextStartedActivities();
        assertEquals(DEVICE_ID, screen.txtnum.getText().toString());

        screen.findViewById(R.id.butcopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
        assertEquals(DEVICE_ID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.getWindow().getDecorView().findViewWithTag("aya_share").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DEVICE_ID, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // No store here, so billing is not ready and the purchase answers unpaid.
    @Test
    public void billingAnswersUnpaidAndNothingIsActivated() throws Exception {
        propur hub = hub();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hub.billingClient.isReady());

        hub.findViewById(R.id.butp1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error: خدمة الفوترة غير متصلة حالياً، حاول مرة أخرى بعد قليل.",
                shadowOf(error).getMessage().toString());
        assertNull(hub.productDetails);
        assertEquals("", MPOSStatic.mya);
        assertNotActivated();
    }

    // The paid path, driven only from here: a failed flow shows the store's message; an
    // acknowledged purchase of the licence product keeps its order id with the device id, which
    // the dashboard does not take for an activation.
    @Test
    public void paidPurchaseIsKeptButDoesNotActivate() throws Exception {
        propur hub = hub();
        hub.purchCallback.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.ERROR).setDebugMessage("no store").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error: خطأ في عملية الشراء: no store", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Purchase paid = new Purchase("{\"orderId\":\"GPA.3301-2201-7781\",\"productId\":\"" + propur.productId
                + "\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"tok\"}", "sig");
        hub.purchCallback.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), java.util.Collections.singletonList(paid));
        assertEquals("GPA.3301-2201-7781|" + DEVICE_ID, value(db, "SELECT value1 FROM sys_setting_mst"));
        assertEquals("GPA.3301-2201-7781|" + DEVICE_ID, MPOSStatic.mya);

        AppStart.dashboard();
        assertFalse(MPOSStatic.sysact);
        assertFalse(MPOSStatic.valx.equals(MPOSStatic.val));
    }

    // A device whose id is the blocked one gets the refusal instead of the purchase; the
    // placeholder MAC Android reports gives no device key, so the licence keys cannot match.
    @Test
    public void blockedDeviceIsRefused() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, MPOSStatic.mnu);
        propur hub = hub();
        assertEquals(MPOSStatic.mnu, hub.userId);
        hub.findViewById(R.id.butp1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(classerr.getclassev(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(hub.productDetails);

        assertEquals("", new valfm().gv(app));
        assertEquals(getv12.getsv(), MPOSStatic.val);
        assertNotActivated();
    }

    // The activation code goes to a hidden vendor endpoint, fails like an unknown host,
    // and the error listener leaves the app not activated.
    @Test
    public void activationCodeIsRefusedWhenTheRequestFails() throws Exception {
        cus2_items screen = AppStart.open(hub(), R.id.butp3);
        shadowOf(screen).clearNextStartedActivities();
        ((EditText) screen.findViewById(R.id.txt1)).setText("4521-8874-1200");
        screen.findViewById(R.id.butact).performClick();
        waitFor(() -> screen.progressDialog == null || !screen.progressDialog.isShowing());

        if (screen.progressDialog != null) {
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.mposlist30)));
        }
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotActivated();
    }

    // Asking by WhatsApp sends the device id to the vendor number of the chosen country.
    @Test
    public void activationIsAskedByWhatsApp() throws Exception {
        mandact screen = AppStart.open(hub(), R.id.butp2);
        shadowOf(screen).clearNextStartedActivities();
        screen.languageSpinner.setSelection(2);
        screen.findViewById(R.id.butmand).performClick();
        Intent wa = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, wa.getAction());
        assertEquals("com.whatsapp", wa.getPackage());
        String phone = AyaCountry.num(2).replace("+", "").replace(" ", "");
        assertEquals(phone + "@s.whatsapp.net", wa.getStringExtra("jid"));
        assertTrue(wa.getStringExtra(Intent.EXTRA_TEXT).endsWith(screen.deviceKeyView.getText().toString()));
        assertNotActivated();
    }

    // E-mail registration needs the consent switch; the request then fails like an
    // unknown host and the device stays unregistered.
    @Test
    public void emailRegistrationNeedsConsentAndFailsWithoutTheVendor() throws Exception {
        MPOSREGUP screen = AppStart.open(hub(), R.id.butpu5);
        screen.findViewById(R.id.butaddreg).performClick();
        assertNull(screen.progressDialog);

        ((Switch) screen.findViewById(R.id.regok)).setChecked(true);
        screen.findViewById(R.id.butaddreg).performClick();
        assertNotNull(screen.progressDialog);
        waitFor(() -> !screen.progressDialog.isShowing());
        assertFalse(screen.progressDialog.isShowing());
        assertFalse(screen.isFinishing());
        assertNotActivated();
    }

    // Re-verification (three taps on the id switch to the second endpoint) fails like an
    // unknown host and the error listener closes the progress.
    @Test
    public void reVerificationFailsWithoutTheVendor() throws Exception {
        fairact screen = licenceRow(AppStart.dashboard(), "فحص التفعيل");
        String first = MPOSStatic.prss5;
        for (int i = 0; i < 3; i++) screen.findViewById(R.id.txtnum).performClick();
        assertEquals(MPOSStatic.prss5s2, MPOSStatic.prss5);
        MPOSStatic.prss5 = first;

        screen.findViewById(R.id.butact).performClick();
        assertTrue(screen.progressDialog.isShowing());
        waitFor(() -> !screen.progressDialog.isShowing());
        assertFalse(screen.progressDialog.isShowing());
        assertNotActivated();
    }

    // The yearly code is checked on the device against today, the key and a year ahead.
    @Test
    public void yearlyCodeCheckRefusesAWrongCode() throws Exception {
        yiqckActivity screen = licenceRow(AppStart.dashboard(), "كود التفعيل السنوي");
        shadowOf(screen).clearNextStartedActivities();
        ((EditText) screen.findViewById(R.id.txt1)).setText("2024010197741356");
        screen.findViewById(R.id.butact).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_yqchk_mst"));
        assertNotActivated();
    }

    // An install that is not activated prints labels only before its first sale invoice.
    @Test
    public void labelsAreRefusedAfterTheFirstInvoice() throws Exception {
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, status) VALUES ('P1','Tea',5,10,'I')");
        MPOSMainActivity dash = AppStart.dashboard();
        Activity list = AppStart.open(AppStart.open(dash, R.id.layoutprodects), R.id.butfindpro1);
        printbarm labels = AppStart.open(list, R.id.butbamaker);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        labels.finish();

        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, products_id, product_quantity, product_price) VALUES (1,'P1',1,5)");
        AppStart.open(list, R.id.butbamaker);
        assertEquals(app.getString(R.string.txt28), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotActivated();
    }

    // The dashboard starts the background checks; a fresh install sends none, and the
    // connectivity receiver does nothing without a network.
    @Test
    public void backgroundChecksOfAFreshInstallChangeNothing() throws Exception {
        MPOSMainActivity dash = AppStart.dashboard();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MPOSService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MPOSService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MPOSStatic.schk1 || MPOSStatic.schk2 || MPOSStatic.appchk || MPOSStatic.expdchk);

        // past 2,000 invoices the service asks the hidden licence endpoint: the request fails
        // like one to an unknown host, its error is ignored, and no verdict is stored
        db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i+1 FROM n WHERE i<2001) "
                + "INSERT INTO tbl_invoice_mst(invoice_no, products_id, product_quantity) SELECT i, 'P1', 1 FROM n");
        Robolectric.buildService(MPOSService.class, started).create().startCommand(0, 2);
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MPOSStatic.schk2);
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_backup_mst WHERE backuptype=6"));

        // renewing asks the hidden expiry endpoint: no answer, no days stored
        assertNull(licenceRow(dash, "تجديد التفعيل"));
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MPOSStatic.isexpday);

        boolean declared = false;
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0)) {
            declared |= r.activityInfo.name.equals(NetworkStateChecker.class.getName());
        }
        assertTrue(declared);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new NetworkStateChecker().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MPOSStatic.schk1 || MPOSStatic.schk2 || MPOSStatic.appchk || MPOSStatic.expdchk);
        assertFalse(MPOSStatic.sys0);
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_expiract_sys"));
        assertNotActivated();
    }

    /** The text of the PDF the next started viewer shows; its Arabic in drawn (right-to-left) order. */
    private String shownPdf() throws Exception {
        Intent[] view = new Intent[1];
        for (int i = 0; i < 3 && view[0] == null; i++) { // the PDF is made on its own thread
            waitFor(() -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
        }
        assertEquals("application/pdf", view[0].getType());
        StringBuilder text = new StringBuilder();
        try (java.io.InputStream in = app.getContentResolver().openInputStream(view[0].getData())) {
            PdfReader pdf = new PdfReader(in);
            for (int p = 1; p <= pdf.getNumberOfPages(); p++) text.append(PdfTextExtractor.getTextFromPage(pdf, p));
        }
        return Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    // A fresh install prints its sale with the "not activated" line in place of the shop's
    // name and address: on the A4 invoice of the first model (pdftools' own layout) and, reprinted
    // from the sale menu, on that of the second (InvoiceA4 drawn by CellStyleConfig).
    @Test
    public void printedSaleCarriesTheNotActivatedMark() throws Exception {
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_price, product_quantity, status) VALUES ('P1','Tea',5,10,'I')");
        db.execSQL("UPDATE sys_setting_mst SET shopname='Corner Shop', shopnameaddress='Main Street'");
        SaleList.arraylist.clear();
        SaleList sale = AppStart.open(AppStart.dashboard(), R.id.layoutstartsale);
        for (int i = 0; i < 2; i++) {
            sale.barcodeInput.setText("P1");
            sale.barcodeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        sale.findViewById(R.id.butpay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pay.findViewById(R.id.txtpay)).setText("10");
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String mark = new StringBuilder("البرنامج غير مفعل").reverse().toString();
        for (int model = 1; model <= 2; model++) {
            InvoiceA4.setModel(app, model);
            if (model == 2) { // reprint the last invoice from the sale menu
                sale.findViewById(R.id.butsalemenu).performClick();
                android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mreprintinv));
                shadowOf(Looper.getMainLooper()).idle();
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            shadowOf(app).clearNextStartedActivities();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // print
            String text = shownPdf();
            assertTrue(text, text.contains(mark) && text.contains("Tea"));
            assertFalse(text.contains("Corner Shop") || text.contains("Main Street"));
        }
        assertNotActivated();
    }
}
