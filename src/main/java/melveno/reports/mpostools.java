/*
 * Wraps SQLite access for the report screens. Each query method runs on sharedDb when a caller has
 * set it; otherwise it opens a fresh DatabaseHelper connection, runs the statement and closes it
 * before returning. Read helpers funnel into queryNumber, queryColumnToList and returnvalue. These
 * turn the first row, or a whole column, into plain Java values, with fixed fallbacks for "no
 * rows" and for SQL errors. The per-call connection is also kept in helper and lastDb, so closedb
 * can release whatever the latest call left open. When sharedDb is set, the caller owns that
 * connection and closedb does nothing.
 */
package melveno.reports;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class mpostools {

    public DatabaseHelper helper;
    /**
     * Connection opened by the most recent non-shared call. closedb closes it, and returndata1
     * leaves it open inside the cursor wrapper it returns.
     */
    public SQLiteDatabase lastDb;
    // قاعدة بيانات مشتركة؛ إن وُجدت تُستخدم بدلاً من فتح اتصال جديد
    public SQLiteDatabase sharedDb;

    /**
     * Set only when a statement on sharedDb fails in execSQL. Nothing here clears it, so it stays
     * true until a caller resets it.
     */
    public boolean sqlError;

    /**
     * True for an empty string; a null argument throws NullPointerException instead of returning
     * true.
     */
    public boolean isnull(String txt) {
        return txt.length() < 1;
    }

    public boolean insertImage(Context baseContext, byte[] imageInByte) {
        return updateImage(baseContext, "sys_setting_mst", "logoimage", imageInByte);
    }

    public boolean insertImagestmp(Context baseContext, byte[] imageInByte) {
        return updateImage(baseContext, "sys_invstamp_mst", "invstampimg", imageInByte);
    }

    public boolean isFieldExist(Context baseContext, String tableName, String fieldName) {
        return false;
    }

    /**
     * Returns true when the query yields at least one row, and false on an SQLException. It always
     * uses its own helper and closes both cursor and connection, ignoring sharedDb. args fill the
     * query's ? placeholders in order.
     */
    public boolean isexesst(Context baseContext, String sql, String... args) {
        SQLiteOpenHelper localHelper = new DatabaseHelper(baseContext);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = localHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            return cursor.moveToFirst();
        } catch (SQLException e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null && db.isOpen()) db.close();
        }
    }

    public Cursor returndata1(Context baseContext, String sql) {
        // On the shared connection the raw cursor is returned unwrapped, so closing it leaves
        // sharedDb open.
        if (sharedDb != null) return sharedDb.rawQuery(sql, null);
        
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // نعتمد Readable هنا لأن هذه دالة قراءة فقط
            this.helper = new DatabaseHelper(baseContext);
            db = helper.getReadableDatabase();
            this.lastDb = db;
            cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                // لفرض إغلاق القاعدة مع إغلاق الكرسر
                CloseableCursorWrapper wrapper = new CloseableCursorWrapper(cursor);
                wrapper.database = db;
                return wrapper;
            } else {
                Log.e("MicroPOS", "Cursor is null. Query: " + sql);
            }
        } catch (Exception e) {
            Log.e("MicroPOS", "returndata1 Error: " + sql, e);
        }

        // في حال الفشل نغلق الآن
        closeQuietly(null, db);
        // After a failure this returns a cursor with no columns and no rows, so callers never
        // receive null.
        return new MatrixCursor(new String[]{});
    }

    /**
     * Collects the second column (index 1) of every row, while returndatatolist2 takes the first
     * (index 0).
     */
    public List<String> returndatatolist(Context baseContext, String sql) {
        return queryColumnToList(baseContext, sql, 1);
    }

    public List<String> returndatatolist2(Context baseContext, String sql) {
        return queryColumnToList(baseContext, sql, 0);
    }

    /**
     * The returnnumber variants differ only in their fallbacks. returnnumber gives 0.0 for no row
     * and 0.0 for an SQL error; returnnumber2 gives 0.0 and null; returnnumber3 gives 666.0 and
     * null; returnnumber4 gives 1.0 and null.
     */
    public Double returnnumber(Context baseContext, String sql) {
        return queryNumber(baseContext, sql, 0.0, 0.0);
    }

    public Double returnnumber2(Context baseContext, String sql) {
        return queryNumber(baseContext, sql, 0.0, null);
    }

    public Double returnnumber3(Context baseContext, String sql) {
        return queryNumber(baseContext, sql, 666.0, null);
    }

    public Double returnnumber4(Context baseContext, String sql) {
        return queryNumber(baseContext, sql, 1.0, null);
    }

    /**
     * Returns the first column of the first row as text, or an empty string when there is no row.
     * On sharedDb an SQL error propagates, while the private path logs it and still returns an
     * empty string. args fill the query's ? placeholders in order.
     */
    public String returnvalue(Context baseContext, String sql, String... args) {
        if (sharedDb != null) {
            try (Cursor result = sharedDb.rawQuery(sql, args)) {
                if (result.moveToFirst()) return result.getString(0);
            }
            return "";
        }

        this.helper = new DatabaseHelper(baseContext);
        Cursor result = null;
        SQLiteDatabase db = null;

        try {
            db = helper.getWritableDatabase();
            this.lastDb = db;
            result = db.rawQuery(sql, args);
            if (result.moveToFirst()) return result.getString(0);
        } catch (SQLException e) {
            Log.e("MicroPOS", "returndata1 SQL Error: " + sql, e);
        } finally {
            closeQuietly(result, db);
        }
        return "";
    }

    public void closedb() {
        // The shared connection belongs to whoever set sharedDb, so it is never closed here.
        if (sharedDb != null) return;
        try {
            if (lastDb != null && lastDb.isOpen()) lastDb.close();
            if (helper != null) helper.close();
        } finally {
            lastDb = null;
            helper = null;
        }
    }

    public boolean execSQL(Context baseContext, String sql) {
        if (sharedDb != null) {
            try {
                sharedDb.execSQL(sql);
                return true;
            } catch (SQLException e) {
                // On the shared path a failure marks sqlError and rethrows to the caller; the
                // private path below logs the error and returns false instead.
                sqlError = true;
                throw e;
            }
        }

        this.helper = new DatabaseHelper(baseContext);
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.execSQL(sql);
            db.close();
            return true;
        } catch (SQLException e) {
            Log.e("DB_ERROR", "خطأ في تنفيذ SQL: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Runs a statement whose ? placeholders are filled from bindArgs in order. It always uses a
     * fresh connection, even when sharedDb is set, and reports failure only as false.
     */
    public boolean execSQL2(Context baseContext, String sql, Object[] bindArgs) {
        this.helper = new DatabaseHelper(baseContext);
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.execSQL(sql, bindArgs);
            db.close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Writes one row to tbl_systemlog_trn through bound parameters on its own connection. There is
     * no catch, so an SQLException reaches the caller after the connection is closed in finally.
     */
    public boolean execSQLsyslog(Context baseContext, int sysno, String systype, String oldval, String newval, String logdate, String theuser, String notes) {
        SQLiteDatabase db = null;
        try {
            db = new DatabaseHelper(baseContext).getWritableDatabase();
            
            db.execSQL("INSERT INTO tbl_systemlog_trn(systemlogno,systemlogtype,systemlogvalueold,systemlogvaluenew,log_date,systemloguser,systemlognotes)" +
                    "VALUES(?,?,?,?,?,?,?)",
                    new Object[]{sysno, systype, oldval, newval, logdate, theuser, notes});
            return true;
        } finally {
            if (db != null && db.isOpen()) db.close();
        }
    }

    // ------------------------------------------------------------------------
    // دوال مساعدة (Helpers)
    // ------------------------------------------------------------------------

    public final ArrayList<String> queryColumnToList(Context ctx, String sql, int col) {
        // The new helper is also stored in the field, so closedb can close it later.
        DatabaseHelper localHelper = this.helper = new DatabaseHelper(ctx);
        Cursor res = null;
        SQLiteDatabase db = null;
        ArrayList<String> strReturn = null;
        try {
            db = localHelper.getWritableDatabase();
            this.lastDb = db;
            strReturn = new ArrayList<>();
            res = db.rawQuery(sql, null);
            if (res.moveToFirst()) {
                do {
                    strReturn.add(res.getString(col));
                } while (res.moveToNext());
            }
            // An empty list means no rows; null is returned only after an SQL error.
            return strReturn;
        } catch (SQLException e) { Log.e("MicroPOS", "returndata1 SQL Error: " + sql, e); }
        finally {
            closeQuietly(res, db);
        }
        return null;
    }

    /**
     * Returns defReturn when the query yields no row, and errReturn when an SQLException is caught
     * on the private connection.
     */
    public final Double queryNumber(Context ctx, String sql, Double defReturn, Double errReturn) {
        if (sharedDb != null) {
            // On sharedDb exceptions are not caught, so errReturn applies only to the private
            // connection.
            try (Cursor result = sharedDb.rawQuery(sql, null)) {
                return result.moveToFirst() ? result.getDouble(0) : defReturn;
            }
        }

        this.helper = new DatabaseHelper(ctx);
        Cursor result = null;
        SQLiteDatabase db = null;

        try {
            db = helper.getReadableDatabase();
            this.lastDb = db;
            result = db.rawQuery(sql, null);
            if (result.moveToFirst()) {
                return result.getDouble(0);
            }
            return defReturn;
        } catch (SQLException e) {
            Log.e("MicroPOS", "returndata1 SQL Error: " + sql, e);
            return errReturn;
        } finally {
            closeQuietly(result, db);
        }
    }

    public static void closeQuietly(Cursor cursor, SQLiteDatabase db) {
        // Each close sits in its own try, so a failing cursor close still lets the connection
        // close. Either argument may be null.
        try { if (cursor != null && !cursor.isClosed()) cursor.close(); } catch (Exception ignored) {}
        try { if (db != null && db.isOpen()) db.close(); } catch (Exception ignored) {}
    }

    // Helper function for update image (Has to be ReadWrite)
    public final boolean updateImage(Context ctx, String tableName, String columnName, byte[] imageInByte) {
        SQLiteDatabase db = null;
        try {
            helper = new DatabaseHelper(ctx);
            db = helper.getWritableDatabase();
            this.lastDb = db;
            ContentValues cv = new ContentValues();
            cv.put(columnName, imageInByte);
            // A null where clause writes the column into every row of the table. True is returned
            // regardless of how many rows changed.
            db.update(tableName, cv, null, null);
            return true;
        } catch (SQLException e) {
            return false;
        } finally { closeQuietly(null, db); }
    }

    /**
     * Uses the caller's open connection and leaves it open, so the log row becomes part of any
     * transaction active on it. Any exception is logged and reported as false.
     */
    public boolean execSQLsyslog2(SQLiteDatabase db, int sysno, String systype, String oldval, String newval, String logdate, String theuser, String notes) {
                try {
                    String sql = "INSERT INTO tbl_systemlog_trn(systemlogno,systemlogtype,systemlogvalueold,systemlogvaluenew,log_date,systemloguser,systemlognotes) " +
                                 "VALUES(?,?,?,?,?,?,?)";
                    
                    db.execSQL(sql, new Object[]{
                        sysno, systype, oldval, newval, logdate, theuser, notes
                    });
                    
                    return true;
                    
                } catch (Exception e) {
                    Log.e("SYSLOG", "Insert Error", e);
                    return false;
                }
        }
            

}
