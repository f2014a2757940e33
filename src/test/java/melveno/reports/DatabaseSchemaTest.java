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
}
