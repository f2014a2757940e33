package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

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

/** Settings and administration (issue 18), through the screens as they are wired. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private DatabaseHelper helper;
    private SQLiteDatabase db;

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
        helper = new DatabaseHelper(app);
        helper.copyDataBase();
        db = helper.getWritableDatabase();
        MPOSStatic.sysccode = "0";
        MPOSStatic.curnumber = "2";
        MPOSStatic.syspass = "";
        MPOSStatic.syspassu = "";
        MPOSStatic.userrightsx = "";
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
    public void shopDataIsSavedAndReadBack() {
        syssetting screen = Robolectric.buildActivity(syssetting.class).setup().get();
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

        syssetting again = Robolectric.buildActivity(syssetting.class).setup().get();
        assertEquals("King Road", ((EditText) again.findViewById(R.id.txtshopnameaddress)).getText().toString());
        assertEquals("300123", ((EditText) again.findViewById(R.id.txtshopnametaxno)).getText().toString());
        assertEquals("1010", ((EditText) again.findViewById(R.id.txtshopnamecomrnumbr)).getText().toString());
    }

    @Test
    public void deleteDataNeedsActivation() {
        // a fresh install: the stored key (empty) differs from the one derived from the device
        MPOSStatic.valx = "";
        MPOSStatic.val = "4711";
        syssetting screen = Robolectric.buildActivity(syssetting.class).setup().get();
        screen.findViewById(R.id.butdeldata).performClick();
        assertEquals(propur.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void userPasswordsAndRightsAreSaved() {
        usersActivity screen = Robolectric.buildActivity(usersActivity.class).setup().get();
        ((Switch) screen.findViewById(R.id.opt4)).setChecked(true);
        LinearLayout rights = screen.findViewById(R.id.layoutup);
        ((CheckBox) rights.getChildAt(1)).setChecked(true);
        ((CheckBox) rights.getChildAt(23)).setChecked(true);

        // a password under five characters is refused and nothing is written
        set(screen, R.id.txtpass, "123");
        screen.findViewById(R.id.butsyssave).performClick();
        assertEquals("", MPOSStatic.userrightsx);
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
    public void taxCodesAreSavedAppliedAndCancelled() {
        TaxActivity screen = Robolectric.buildActivity(TaxActivity.class).setup().get();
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
    public void currencyIsAddedWithItsRate() {
        chgcurrency screen = Robolectric.buildActivity(chgcurrency.class).setup().get();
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
    }

    @Test
    public void deleteDataClearsTheChosenCategoryAfterABackup() {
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
    public void deleteDataIsRefusedForSaudiCode() {
        MPOSStatic.sysccode = "6";
        deletedataActivity screen = Robolectric.buildActivity(deletedataActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.ckboxsale)).setChecked(true);
        screen.findViewById(R.id.butdelddata).performClick();
        assertEquals(1, count("tbl_invoice_mst"));
    }

    @Test
    public void closingTheYearPostsOpeningBalances() throws Exception {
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
    }

    @Test
    public void aboutScreenUpgradeRebuildsMissingTables() {
        db.execSQL("DROP TABLE tbl_sqlupdate_trn");
        sysabout screen = Robolectric.buildActivity(sysabout.class).setup().get();
        screen.findViewById(R.id.butdbupdate).performClick();
        assertEquals("1", text("SELECT count(*) FROM sqlite_master WHERE name='tbl_sqlupdate_trn'"));
        // tables the upgrade does not own stay as they were, data kept
        assertEquals(2, count("tbl_products_trn"));
        assertEquals("taxinvo", text("SELECT name FROM pragma_table_info('tbl_tax_cod') WHERE name='taxinvo'"));
    }
}
