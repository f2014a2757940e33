package melveno.reports;

import static melveno.reports.AppStart.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseSchemaTest {

    private DatabaseHelper helper;
    private SQLiteDatabase db;

    @Before
    public void firstStart() {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertFalse(new File(DatabaseHelper.DB_PATH).exists());
        helper.copyDataBase();
        assertTrue(new File(DatabaseHelper.DB_PATH).exists());
        db = helper.getWritableDatabase();
    }

    @After
    public void close() {
        helper.close();
    }

    // createTables() (ButtonClickHandler, action 14) runs its statements one by one, each in its own
    // try, and isFieldExist is always false, so every ADD COLUMN runs. On the shipped database each
    // CREATE must succeed and each ADD COLUMN may only fail because the column is already there.
    @Test
    public void copiedDatabaseHasTheSettingsRowAndTakesCreateTables() throws Exception {
        assertEquals("1", value(db, "SELECT settingid FROM sys_setting_mst"));
        assertEquals("0", value(db, "SELECT value1 FROM sys_setting_mst"));
        assertEquals("0", value(db, "SELECT count(*) FROM tbl_react_mst"));

        String source = new String(Files.readAllBytes(Paths.get("src/main/java/melveno/reports/ButtonClickHandler.java")),
                StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("execSQL\\(screen\\.getApplicationContext\\(\\), \"([^\"]*)\"\\)").matcher(source);
        int statements = 0;
        while (m.find()) {
            String sql = m.group(1);
            statements++;
            try {
                db.execSQL(sql);
                assertFalse("the shipped schema lacks a column: " + sql, sql.startsWith("ALTER"));
            } catch (SQLException e) {
                assertTrue(sql + " -> " + e.getMessage(), sql.startsWith("ALTER") && e.getMessage().contains("duplicate column"));
            }
        }
        assertTrue(statements > 150);
    }

    // The statements of a cash sale (SaleLists2.tinvoice), its extra row as the sale readers read it,
    // and the sync reader that picks the sale up (SyncProductsActivity).
    @Test
    public void saleSaveQueriesRunOnTheShippedSchema() {
        db.execSQL("INSERT INTO tbl_products_trn (products_id,product_name,product_desc,product_price,product_quantity,grouping_id,product_images,status,price_cost,expire_date,tax)VALUES ('p1','tea','',5,10,0,'','A',3,'','')");
        double invoiceNo = Double.parseDouble(value(db, "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_invoice_mst"));
        assertEquals("3", value(db, "SELECT  COALESCE((price_cost),0)  FROM tbl_products_trn where products_id='p1'"));
        db.execSQL("INSERT INTO tbl_invoice_mst (invoice_no,invoice_date,customerid,products_id,product_price,product_quantity,invoice_type,paid_amount,remaining_amount,invoice_status,price_cost,discount,tax,pnote)"
                + "VALUES (" + invoiceNo + ",'2024/01/02',null,'p1',5.0,2,'0',10.0,0.0,'I',3.0,0.0,0.0,'')");
        db.execSQL("UPDATE tbl_products_trn   SET product_quantity = product_quantity-2   WHERE products_id = 'p1'");
        db.execSQL("INSERT INTO tbl_invoiceExtra_mst (invoice_no,customerid,invoice_date,invoice_type,paid_amount,remaining_amount,invoice_status,discount,invoice_note,cusoldbln,chgcurrency_name,chgcurrency_price,chgcurrency_V1,trnsstatus,invuuid)"
                + "VALUES (" + invoiceNo + ",null,'2024/01/02','0',10,0,'I',0,'',0,'','','','N','')");

        assertEquals("8", value(db, "SELECT product_quantity FROM tbl_products_trn WHERE products_id='p1'"));
        assertEquals("1", value(db, "SELECT cast( invoice_no as int),invoice_date ||'T'|| invoice_time,invoice_type,customerid,paid_amount,remaining_amount,invoice_note from tbl_invoiceExtra_mst where trnsstatuspc='N' and invoice_no=" + invoiceNo + "  order by invoice_date"));
        assertEquals("1", value(db, "SELECT count(invoice_no) from tbl_invoiceExtra_mst where trnsstatus='N'"));
    }
}
