package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Licence and activation (issue 7): a fresh install, whose vendor server never answers. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private static final String ANDROID_ID = "9774d56d682e549c";
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        helper = new DatabaseHelper(app);
        helper.copyDataBase();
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

    private String value(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void assertNotActivated() {
        assertFalse(MPOSStatic.sysact);
        assertEquals("0", value("SELECT value1 FROM sys_setting_mst"));
        assertEquals("0", value("SELECT count(*) FROM tbl_react_mst"));
        assertEquals("0", value("SELECT count(*) FROM tbl_sqchk_mst"));
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceIdIsDerivedShownCopiedAndShared() {
        cus2_items screen = Robolectric.buildActivity(cus2_items.class).setup().get();
        shadowOf(screen).clearNextStartedActivities(); // the Wi-Fi permission request
        // each character of ANDROID_ID becomes its numeric value: 9,7,7,4,d=13,5,6,d=13,...
        String id = "97741356136821454912";
        assertEquals(id, screen.txtnum.getText().toString());

        screen.findViewById(R.id.butcopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.getWindow().getDecorView().findViewWithTag("aya_share").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(id, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void activationCodeIsRefusedWhenTheRequestFails() throws Exception {
        cus2_items screen = Robolectric.buildActivity(cus2_items.class).setup().get();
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

    @Test
    public void billingAnswersUnpaidAndNothingIsActivated() {
        propur hub = Robolectric.buildActivity(propur.class).setup().get();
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

    @Test
    public void backgroundChecksWithoutNetworkChangeNothing() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildService(MPOSService.class).create().startCommand(0, 1);

        // the receiver is declared for connectivity changes and also does nothing without a network
        boolean declared = false;
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0)) {
            declared |= r.activityInfo.name.equals(NetworkStateChecker.class.getName());
        }
        assertTrue(declared);
        new NetworkStateChecker().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MPOSStatic.schk1 || MPOSStatic.schk2 || MPOSStatic.appchk || MPOSStatic.expdchk);
        assertFalse(MPOSStatic.sys0);
        assertEquals("0", value("SELECT count(*) FROM tbl_expiract_sys"));
        assertNotActivated();
    }

    @Test
    public void yearlyCodeCheckRefusesAWrongCode() {
        yiqckActivity screen = Robolectric.buildActivity(yiqckActivity.class).setup().get();
        shadowOf(screen).clearNextStartedActivities();
        ((EditText) screen.findViewById(R.id.txt1)).setText("2024010197741356");
        screen.findViewById(R.id.butact).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("0", value("SELECT count(*) FROM tbl_yqchk_mst"));
        assertNotActivated();
    }
}
