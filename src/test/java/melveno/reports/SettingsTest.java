package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Settings and administration, through the screens as they are wired. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private MPOSMainActivity dashboard;

    /** The settings screens write many MPOSStatic fields; they are put back after each test. */
    private final Map<Field, Object> saved = new HashMap<>();

    @Before
    public void seed() throws Exception {
        for (Field f : MPOSStatic.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                saved.put(f, f.get(null));
            }
        }
        app = RuntimeEnvironment.getApplication();
        dashboard = AppStart.dashboard();
        helper = new DatabaseHelper(app);
        db = helper.getWritableDatabase();
        // two products, two sales on credit for customer 7, one supplier, cash in the safe
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_quantity) VALUES ('P1','Tea',5)");
        db.execSQL("INSERT INTO tbl_products_trn(products_id, product_name, product_quantity) VALUES ('P2','Rice',-3)");
        db.execSQL("INSERT INTO tbl_customers_mst(customerid, customername) VALUES (7,'Ali')");
        db.execSQL("INSERT INTO tbl_invoice_mst(invoice_no, customerid, products_id, product_price, product_quantity, invoice_date, invoice_time, invoice_type) VALUES (101,7,'P1',10,3,'2024-01-10','10:00:00','1')");
        db.execSQL("INSERT INTO tbl_customers_debit_mst(customerid, invoice_no, invoice_amount, credit_amount) VALUES (7,101,50,0)");
        db.execSQL("INSERT INTO tbl_customers_Balance_mst(customerid, debt_amount, credit_amount) VALUES (7,500,200)");
        db.execSQL("INSERT INTO tbl_supplier_mst(supplierid, suppliername) VALUES (3,'Nile')");
        db.execSQL("INSERT INTO tbl_supplier_Balance_mst(supplierid, debt_amount, credit_amount) VALUES (3,100,400)");
        db.execSQL("INSERT INTO tbl_safe_mst(debt_amount, credit_amount) VALUES (900,250)");
    }

    /** The dashboard's drawer row "settings". */
    private syssetting settings() throws Exception {
        return AppStart.open(dashboard, R.id.drw_settings);
    }

    @After
    public void close() throws Exception {
        helper.close();
        for (Map.Entry<Field, Object> e : saved.entrySet()) e.getKey().set(null, e.getValue());
    }

    private String text(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private int count(String table) {
        return Integer.parseInt(text("SELECT count(*) FROM " + table));
    }

    private static void set(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Presses the positive button of the dialog the last click opened. */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopDataIsSavedAndReadBack() throws Exception {
        syssetting screen = settings();
        set(screen, R.id.txtshopname, "Aya Market");
        set(screen, R.id.txtshopnameaddress, "King Road");
        set(screen, R.id.txtshopnamephone, "0501234567");
        set(screen, R.id.txtshopnametaxno, "٣٠٠١٢٣");
        set(screen, R.id.txtshopnamecomrnumbr, "1010");
        set(screen, R.id.scur, "SAR");
        // French, three decimals
        ((Spinner) screen.findViewById(R.id.slang)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.spprintnum)).setSelection(3);
        screen.findViewById(R.id.butsyssave).performClick();

        // Arabic digits of the tax number are stored as ASCII digits; the header keeps the typed text
        assertEquals("300123", text("SELECT taxno FROM sys_setting_mst"));
        assertEquals("Aya Market", text("SELECT shopname FROM sys_setting_mst"));
        assertEquals("Aya Market\nKing Road\n0501234567\n٣٠٠١٢٣", MPOSStatic.shopname);
        assertEquals("SAR", MPOSStatic.scur);
        assertEquals("3", text("SELECT slang FROM sys_setting_mst"));
        assertEquals("3", MPOSStatic.curnumber);

        // the logo: a picked 300x300 picture is stored shrunk to 240x240
        screen.findViewById(R.id.butlogo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(app.getCacheDir(), "logo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        byte[] logo;
        try (Cursor c = db.rawQuery("SELECT logoimage FROM sys_setting_mst", null)) {
            c.moveToFirst();
            logo = c.getBlob(0);
        }
        assertTrue(java.util.Arrays.equals(logo, MPOSStatic.logo));
        assertEquals(240, android.graphics.BitmapFactory.decodeByteArray(logo, 0, logo.length).getHeight());

        syssetting again = settings();
        assertEquals("King Road", ((EditText) again.findViewById(R.id.txtshopnameaddress)).getText().toString());
        assertEquals("300123", ((EditText) again.findViewById(R.id.txtshopnametaxno)).getText().toString());
        assertEquals("1010", ((EditText) again.findViewById(R.id.txtshopnamecomrnumbr)).getText().toString());
    }

    @Test
    public void countryCodeIsChosenOnceAndKept() throws Exception {
        syssetting screen = settings();
        Spinner country = screen.findViewById(R.id.scount);
        // picking a country warns that it cannot be changed after saving
        country.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        screen.findViewById(R.id.butsyssave).performClick();
        assertEquals("6", text("SELECT sysccode FROM sys_setting_mst"));
        assertEquals("6", MPOSStatic.sysccode);
        // once saved the country is fixed, and its tax-link row shows
        syssetting again = settings();
        assertEquals(6, ((Spinner) again.findViewById(R.id.scount)).getSelectedItemPosition());
        assertFalse(again.findViewById(R.id.scount).isEnabled());
        assertEquals(View.VISIBLE, again.suLinkLayout.getVisibility());
    }

    @Test
    public void deleteDataNeedsActivation() throws Exception {
        // a fresh install: the stored key differs from the one derived from the device
        assertFalse(MPOSStatic.valx.equals(MPOSStatic.val));
        syssetting screen = settings();
        screen.findViewById(R.id.butdeldata).performClick();
        assertEquals(propur.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void userPasswordsAndRightsAreSaved() throws Exception {
        String rightsBefore = MPOSStatic.userrightsx;
        usersActivity screen = AppStart.open(settings(), R.id.butcpass);
        ((Switch) screen.findViewById(R.id.opt4)).setChecked(true);
        LinearLayout rights = screen.findViewById(R.id.layoutup);
        ((CheckBox) rights.getChildAt(1)).setChecked(true);
        ((CheckBox) rights.getChildAt(23)).setChecked(true);

        // a password under five characters is refused and nothing is written
        set(screen, R.id.txtpass, "123");
        screen.findViewById(R.id.butsyssave).performClick();
        assertEquals(rightsBefore, MPOSStatic.userrightsx);
        assertFalse(screen.isFinishing());

        set(screen, R.id.txtpass, "admin1");
        set(screen, R.id.txtpass1, "admin1");
        set(screen, R.id.txtpassu, "user22");
        set(screen, R.id.txtpassu1, "user22");
        screen.findViewById(R.id.butsyssave).performClick();

        String expected = "010000000000000000000001000";
        assertEquals(expected, text("SELECT userrights FROM sys_setting_mst"));
        assertEquals(expected, MPOSStatic.userrightsx);
        assertEquals("admin1", new get_length().gp(text("SELECT syspassword FROM sys_setting_mst")));
        assertEquals("N", text("SELECT passstatus FROM sys_setting_mst"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void taxCodesAreSavedAppliedAndCancelled() throws Exception {
        TaxActivity screen = AppStart.open(dashboard, R.id.drw_tax);
        set(screen, R.id.taxname1, "VAT");
        set(screen, R.id.taxcode1, "S");
        set(screen, R.id.taxname2, "Luxury");
        set(screen, R.id.taxcode2, "L");
        set(screen, R.id.taxper2, "5");
        // row one lacks its rate: the click stops before the table is touched
        screen.findViewById(R.id.buttaxsave).performClick();
        assertEquals(0, count("tbl_tax_cod"));

        set(screen, R.id.taxper1, "15");
        screen.findViewById(R.id.buttaxsave).performClick();
        assertEquals(2, count("tbl_tax_cod"));
        assertEquals("15", text("SELECT taxper FROM tbl_tax_cod WHERE taxid=1"));
        assertEquals("Luxury", text("SELECT taxname FROM tbl_tax_cod WHERE taxid=2"));
        // row two without its code stops a later save before the saved rows are cleared
        set(screen, R.id.taxcode2, "");
        screen.findViewById(R.id.buttaxsave).performClick();
        assertEquals("Luxury", text("SELECT taxname FROM tbl_tax_cod WHERE taxid=2"));
        set(screen, R.id.taxcode2, "L");

        // apply tax 2 to every product, then cancel it again
        screen.findViewById(R.id.butapply2).performClick();
        confirm();
        assertEquals("2", text("SELECT count(*) FROM tbl_products_trn WHERE tax=2"));
        screen.findViewById(R.id.butcancel2).performClick();
        confirm();
        assertEquals("0", text("SELECT count(*) FROM tbl_products_trn WHERE tax=2"));
        assertEquals(1, count("tbl_tax_cod"));
        assertEquals("", ((EditText) screen.findViewById(R.id.taxname2)).getText().toString());
    }

    @Test
    public void currencyIsAddedWithItsRate() throws Exception {
        chgcurrency screen = AppStart.open(settings(), R.id.butchgcur);
        screen.findViewById(R.id.butsave).performClick();
        assertEquals(0, count("tbl_chgcurrency_cod"));

        set(screen, R.id.gname, "USD");
        set(screen, R.id.txtpcurr, "3.75");
        screen.findViewById(R.id.butsave).performClick();
        set(screen, R.id.gname, "EUR");
        set(screen, R.id.txtpcurr, "4.1");
        screen.findViewById(R.id.butsave).performClick();
        assertEquals("3.75", text("SELECT chgcurrency_price FROM tbl_chgcurrency_cod WHERE chgcurrency_name='USD'"));
        assertEquals(2, screen.toolbar.getChildCount());

        // a currency tapped and its dialog confirmed (not the delete choice) keeps its rate
        screen.toolbar.getChildAt(0).performClick(); // EUR, the first by name
        confirm();
        assertEquals("3.75,4.1", text("SELECT group_concat(chgcurrency_price) FROM (SELECT chgcurrency_price FROM tbl_chgcurrency_cod ORDER BY chgcurrency_id)"));
    }

    @Test
    public void deleteDataClearsTheChosenCategoryAfterABackup() {
        // the screen is behind the licence (deleteDataNeedsActivation); its rules are tried on it directly
        MPOSStatic.sysccode = "0";
        deletedataActivity screen = Robolectric.buildActivity(deletedataActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.ckboxsale)).setChecked(true);
        screen.findViewById(R.id.butdelddata).performClick();
        confirm();

        assertEquals(0, count("tbl_invoice_mst"));
        assertEquals(0, count("tbl_customers_debit_mst"));
        assertEquals(0, count("tbl_customers_Balance_mst"));
        // categories left unticked keep their rows
        assertEquals(2, count("tbl_products_trn"));
        assertEquals(1, count("tbl_safe_mst"));
        assertEquals("1", text("SELECT count(*) FROM tbl_backup_mst WHERE backuptype=2"));
        String[] backups = new File(DatabaseHelper.Backup_PATH).list();
        assertTrue(backups != null && backups.length > 0);
    }

    @Test
    public void deleteDataKeepsTheRowsWhenTheBackupFails() throws Exception {
        MPOSStatic.sysccode = "0";
        deletedataActivity screen = Robolectric.buildActivity(deletedataActivity.class).setup().get();
        // a plain file where the backup folder should be: the backup cannot be written
        File folder = new File(DatabaseHelper.Backup_PATH);
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        ((CheckBox) screen.findViewById(R.id.ckboxsale)).setChecked(true);
        screen.findViewById(R.id.butdelddata).performClick();
        confirm();

        assertEquals(1, count("tbl_invoice_mst"));
        assertEquals(1, count("tbl_customers_Balance_mst"));
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("حدث خطاء اثناء النسخ"));
        folder.delete();
    }

    @Test
    public void deleteDataIsRefusedForSaudiCode() {
        MPOSStatic.sysccode = "6";
        deletedataActivity screen = Robolectric.buildActivity(deletedataActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.ckboxsale)).setChecked(true);
        screen.findViewById(R.id.butdelddata).performClick();
        assertEquals(1, count("tbl_invoice_mst"));
    }

    @Test
    public void closingTheYearPostsOpeningBalances() throws Exception {
        // reached from the delete-data screen, behind the licence: built directly
        mposcyear screen = Robolectric.buildActivity(mposcyear.class).setup().get();
        screen.findViewById(R.id.butcyear).performClick();
        confirm();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof app.dispatch.WorkerThread) t.join(20000);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, count("tbl_invoice_mst"));
        assertEquals(0, count("tbl_customers_debit_mst"));
        // customer 7: 500 - 200 + 50 open invoices; supplier 3: 400 - 100
        assertEquals("350", text("SELECT CAST(debt_amount AS INTEGER) FROM tbl_customers_Balance_mst WHERE customerid=7"));
        assertEquals(1, count("tbl_customers_Balance_mst"));
        assertEquals("300", text("SELECT CAST(credit_amount AS INTEGER) FROM tbl_supplier_Balance_mst WHERE supplierid=3"));
        // the safe is carried over as one entry
        assertEquals("650", text("SELECT CAST(debt_amount AS INTEGER) FROM tbl_safe_mst WHERE safe_status='S'"));
        assertEquals(1, count("tbl_safe_mst"));
        assertEquals("0", text("SELECT count(*) FROM tbl_closeyear_mst WHERE rstatus='N'"));
        // stock kept (box unticked): negative quantities become 0
        assertEquals("0", text("SELECT CAST(product_quantity AS INTEGER) FROM tbl_products_trn WHERE products_id='P2'"));
        // the year's backup is made first and offered to the Drive app
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.android.apps.docs", share.getPackage());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(DatabaseHelper.Backup_PATH).list().length > 0);
    }

    @Test
    public void aboutScreenUpgradeRebuildsMissingTables() throws Exception {
        db.execSQL("DROP TABLE tbl_sqlupdate_trn");
        sysabout screen = AppStart.open(dashboard, R.id.drw_about);
        screen.findViewById(R.id.butdbupdate).performClick();
        assertEquals("1", text("SELECT count(*) FROM sqlite_master WHERE name='tbl_sqlupdate_trn'"));
        // tables the upgrade does not own stay as they were, data kept
        assertEquals(2, count("tbl_products_trn"));
        assertEquals("taxinvo", text("SELECT name FROM pragma_table_info('tbl_tax_cod') WHERE name='taxinvo'"));
    }

    private static ScrollView scrollIn(View v) {
        if (v instanceof ScrollView) return (ScrollView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ScrollView found = scrollIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void themeModeHomeStyleAndPaletteAreKept() throws Exception {
        dashboard.findViewById(R.id.drw_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout root = (LinearLayout) scrollIn(picker.getWindow().getDecorView()).getChildAt(0);
        java.util.List<RadioGroup> groups = new java.util.ArrayList<>();
        LinearLayout swatches = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof RadioGroup) groups.add((RadioGroup) v);
            if (v instanceof HorizontalScrollView) swatches = (LinearLayout) ((HorizontalScrollView) v).getChildAt(0);
        }
        android.content.SharedPreferences prefs = ThemeManager.getPrefs(app);

        // light mode
        ((RadioButton) groups.get(0).getChildAt(1)).setChecked(true);
        assertEquals(ThemeManager.MODE_LIGHT, prefs.getInt("night_mode", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // home style 2 brings the gray palette with it
        int version = prefs.getInt("theme_version", 0);
        ((RadioButton) groups.get(1).getChildAt(1)).setChecked(true);
        assertEquals(ThemeManager.HOME_STYLE_2, ThemeManager.getHomeStyle(app));
        assertEquals(ThemeManager.Palette.GRAY, ThemeManager.getPalette(app));
        assertEquals(version + 1, prefs.getInt("theme_version", 0));

        // the swatches offer gray, black and navy; choosing the palette in use changes nothing
        assertEquals(3, swatches.getChildCount());
        version = prefs.getInt("theme_version", 0);
        for (int i = 0; i < swatches.getChildCount(); i++) {
            String name = ((TextView) ((LinearLayout) swatches.getChildAt(i)).getChildAt(1)).getText().toString();
            if (name.equals(app.getString(ThemeManager.Palette.GRAY.titleRes))) swatches.getChildAt(i).performClick();
        }
        assertEquals(version, prefs.getInt("theme_version", 0));
        for (int i = 0; i < swatches.getChildCount(); i++) {
            String name = ((TextView) ((LinearLayout) swatches.getChildAt(i)).getChildAt(1)).getText().toString();
            if (name.equals(app.getString(ThemeManager.Palette.BLACK.titleRes))) swatches.getChildAt(i).performClick();
        }
        // the black palette also turns dark mode on at the blackest level
        assertEquals(ThemeManager.Palette.BLACK, ThemeManager.getPalette(app));
        assertEquals(ThemeManager.MODE_DARK, ThemeManager.getMode(app));
        assertEquals(ThemeManager.DARK_LEVEL_BLACK, ThemeManager.getDarkLevel(app));
        assertEquals(version + 2, prefs.getInt("theme_version", 0));
    }

    /** The drawer's language list is the settings screen's: after English, its second row brings Arabic (1) back. */
    @Test
    public void drawerLanguageListOffersArabic() throws Exception {
        db.execSQL("UPDATE sys_setting_mst SET slang = '2'");
        dashboard.findViewById(R.id.drw_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text("SELECT slang FROM sys_setting_mst"));
        assertEquals(1, MPOSStatic.syslang);
    }
}
