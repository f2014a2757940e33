/*
 * Stores backup configuration, per-provider credentials and a history of backup runs in SQLite
 * through one static helper shared by all instances. The first construction in a process creates
 * four tables, adds columns that older databases lack, and seeds row id=1 in each single-row
 * settings table; a static flag makes later constructions skip this. Every read and write then
 * goes through openDatabase, which takes the class lock and creates the helper lazily. The
 * settings methods only ever touch row id=1, so they rely on that seeding. resetConnection closes
 * the helper and clears the flag, so the next construction repeats the setup.
 */
package melveno.mis.melveno.backup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import java.util.ArrayList;
import java.util.List;

import melveno.reports.DatabaseHelper;
import melveno.mis.melveno.backup.model.BackupLog;
import melveno.mis.melveno.backup.model.BackupSettings;

public class BackupDAO {

    /**
     * Values stored in the provider columns of the settings and log tables; DRIVE also appears as
     * the SQL column default and as the fallback wherever a provider is missing.
     */
    public static final String PROVIDER_DRIVE    = "DRIVE";
    public static final String PROVIDER_TELEGRAM = "TELEGRAM";

    /** Shared database helper used by every DAO instance. */
    public static DatabaseHelper databaseHelper;

    /**
     * Schema creation only needs to run once per process. A volatile
     * double-checked-locking guard lets every DAO instance share one
     * initialization pass.
     *
     * Call resetConnection() to force schema re-init on the next DAO
     * construction.
     */
    public static volatile boolean sInitialized;

    /**
     * Holds the application context, taken in the constructor, so a long-lived DAO never keeps an
     * Activity alive.
     */
    public final Context context;

    public BackupDAO(Context context) {
        this.context = context.getApplicationContext();

        // DDL/schema init: run only once per process. Double-checked locking
        // so concurrent constructions from multiple threads don't both enter
        // the body on the first run.
        if (!sInitialized) {
            // The first unlocked check lets later constructions skip the lock entirely; the second
            // check inside it stops a thread that waited on the lock from repeating the setup that
            // another thread just finished.
            synchronized (BackupDAO.class) {
                if (!sInitialized) {
                    SQLiteDatabase db = openDatabase();

                    // Single-row table: id defaults to 1 and every query and update here filters
                    // on id=1, so a second row would be ignored.
                    db.execSQL("CREATE TABLE IF NOT EXISTS tbl_backup_settings ("
                            + "id              INTEGER PRIMARY KEY DEFAULT 1, "
                            + "backup_enable   INTEGER DEFAULT 0, "
                            + "backup_hours    INTEGER DEFAULT 6, "
                            + "backup_on_exit  INTEGER DEFAULT 1, "
                            + "wifi_only       INTEGER DEFAULT 0, "
                            + "auto_delete     INTEGER DEFAULT 1, "
                            + "max_backups     INTEGER DEFAULT 20, "
                            + "folder_uri      TEXT, "
                            + "provider        TEXT DEFAULT 'DRIVE', "
                            + "last_backup     TEXT, "
                            + "last_hash       TEXT)");

                    // AUTOINCREMENT ids are never reused after deleteLog, and status defaults to 0
                    // when an insert omits it.
                    db.execSQL("CREATE TABLE IF NOT EXISTS tbl_backup_log ("
                            + "id              INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "file_name       TEXT, "
                            + "file_path       TEXT, "
                            + "file_size_bytes INTEGER DEFAULT 0, "
                            + "created_at      TEXT, "
                            + "status          INTEGER DEFAULT 0, "
                            + "error_message   TEXT, "
                            + "hash            TEXT, "
                            + "provider        TEXT DEFAULT 'DRIVE')");

                    // Per-provider single-row tables.
                    db.execSQL("CREATE TABLE IF NOT EXISTS tbl_drive_settings ("
                            + "id            INTEGER PRIMARY KEY DEFAULT 1, "
                            + "folder_id     TEXT, "
                            + "account       TEXT, "
                            + "refresh_token TEXT)");

                    // Plain single-row table with no defaults, so both columns stay NULL until the
                    // save methods write them.
                    db.execSQL("CREATE TABLE IF NOT EXISTS tbl_telegram_settings ("
                            + "id         INTEGER PRIMARY KEY DEFAULT 1, "
                            + "bot_token  TEXT, "
                            + "chat_id    TEXT)");

                    // Migrate existing DBs to add the new columns.
                    addColumn(db, "tbl_drive_settings",  "refresh_token TEXT");
                    // This must run after the CREATE statements: on a fresh database the column
                    // already exists and the ALTER fails quietly, while on an older table that
                    // lacked it the ALTER adds it with the DRIVE default for existing rows.
                    addColumn(db, "tbl_backup_settings", "provider TEXT DEFAULT 'DRIVE'");
                    addColumn(db, "tbl_backup_log",      "provider TEXT DEFAULT 'DRIVE'");

                    // Runs while this thread still holds the class lock; openDatabase locks the
                    // same monitor again, which Java allows for the thread that already owns it.
                    ensureDefaultSettings();

                    // Seed each provider's row so UPDATE works on first read.
                    SQLiteDatabase driveDb = openDatabase();
                    // Counts before inserting so that a second setup pass, such as one after
                    // resetConnection, never tries to insert a duplicate id=1.
                    Cursor c = driveDb.rawQuery("SELECT COUNT(*) FROM tbl_drive_settings WHERE id=1", null);
                    int cnt = c.moveToFirst() ? c.getInt(0) : 0;
                    c.close();
                    if (cnt == 0) {
                        ContentValues v = new ContentValues();
                        v.put("id", 1);
                        driveDb.insert("tbl_drive_settings", null, v);
                    }

                    SQLiteDatabase tgDb = openDatabase();
                    c = tgDb.rawQuery("SELECT COUNT(*) FROM tbl_telegram_settings WHERE id=1", null);
                    cnt = c.moveToFirst() ? c.getInt(0) : 0;
                    c.close();
                    if (cnt == 0) {
                        ContentValues v = new ContentValues();
                        v.put("id", 1);
                        tgDb.insert("tbl_telegram_settings", null, v);
                    }

                    // Set only after every step has succeeded, so an exception anywhere above
                    // leaves the flag false and the next construction runs the whole setup again.
                    sInitialized = true;
                }
            }
        }
    }

    /** Force schema re-initialization on the next DAO construction. */
    public static void resetConnection() {
        // Takes the same lock as openDatabase and the constructor, so the helper cannot be closed
        // while another thread is opening it or running setup.
        synchronized (BackupDAO.class) {
            if (databaseHelper != null) {
                try { databaseHelper.close(); } catch (Exception ignore) {}
                databaseHelper = null;
            }
            sInitialized = false;
        }
    }

    /**
     * Takes a table name and a column definition with its type and default, such as "provider TEXT
     * DEFAULT 'DRIVE'", and splices them directly into the SQL.
     */
    public static void addColumn(SQLiteDatabase db, String table, String col) {
        // CREATE TABLE IF NOT EXISTS on a pre-existing table that lacks this column
        // is a no-op, so we have to ALTER TABLE directly. SQLite errors if the column
        // already exists; harmless to ignore.
        try {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + col);
        } catch (Exception ignored) {
            // Column already exists — fine.
        }
    }

    public final void ensureDefaultSettings() {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.rawQuery(
            "SELECT COUNT(*) FROM tbl_backup_settings WHERE id=1", null);
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        // Inserts the same defaults as the column declarations and leaves folder_uri, last_backup
        // and last_hash NULL; an existing row is never overwritten.
        if (count == 0) {
            ContentValues cv = new ContentValues();
            cv.put("id",             1);
            cv.put("backup_enable",  0);
            cv.put("backup_hours",   6);
            cv.put("backup_on_exit", 1);
            cv.put("wifi_only",      0);
            cv.put("auto_delete",    1);
            cv.put("max_backups",    20);
            cv.put("provider",       PROVIDER_DRIVE);
            db.insert("tbl_backup_settings", null, cv);
        }
    }

    /** Opens the shared writable database, retrying while it is locked. */
    public final SQLiteDatabase openDatabase() {
        synchronized (BackupDAO.class) {
            // Makes at most five attempts: a locked database sleeps 500 ms after each of the first
            // four, about 2 seconds in all, and the fifth failure rethrows the lock exception. Any
            // other exception escapes at once.
            for (int i = 0; i < 5; i++) {
                try {
                    if (databaseHelper == null) {
                        databaseHelper = new DatabaseHelper(context);
                    }
                    return databaseHelper.getWritableDatabase();
                } catch (SQLiteDatabaseLockedException e) {
                    if (i == 4) throw e;
                    // The sleep happens while the class lock is held, so other threads calling
                    // openDatabase wait through it too.
                    try { Thread.sleep(500); } catch (InterruptedException ignored) {}
                }
            }
            throw new IllegalStateException("database unavailable");
        }
    }

    /** Reads the first column of the first row, or null if no row matched. */
    public final String querySingleString(String sql) {
        Cursor c = openDatabase().rawQuery(sql, null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /** Updates a single column in a single-row settings table (id=1). */
    public final void updateSetting(String table, String column, String value) {
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        // A null value is stored as SQL NULL, which clears the column. Only row id=1 is updated,
        // so a missing row makes this a silent no-op.
        if (value == null) {
            cv.putNull(column);
        } else {
            cv.put(column, value);
        }
        db.update(table, cv, "id=1", null);
    }

    // ── Settings ─────────────────────────────────────────────────────────────
    public BackupSettings getSettings() {
        SQLiteDatabase db = openDatabase();
        BackupSettings s = new BackupSettings();
        Cursor cursor = db.rawQuery(
            "SELECT * FROM tbl_backup_settings WHERE id=1", null);
        // When no row matches, every setter here is skipped and the object keeps its own defaults,
        // apart from the provider that is filled in below.
        if (cursor.moveToFirst()) {
            s.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            // Flags are stored as 0 or 1, and only 1 reads as true, so any other stored number
            // comes back false.
            s.setBackupEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("backup_enable")) == 1);
            s.setBackupHours(cursor.getInt(cursor.getColumnIndexOrThrow("backup_hours")));
            s.setBackupOnExit(cursor.getInt(cursor.getColumnIndexOrThrow("backup_on_exit")) == 1);
            s.setWifiOnly(cursor.getInt(cursor.getColumnIndexOrThrow("wifi_only")) == 1);
            s.setAutoDelete(cursor.getInt(cursor.getColumnIndexOrThrow("auto_delete")) == 1);
            s.setMaxBackups(cursor.getInt(cursor.getColumnIndexOrThrow("max_backups")));
            s.setFolderUri(cursor.getString(cursor.getColumnIndexOrThrow("folder_uri")));
            s.setProvider(cursor.getString(cursor.getColumnIndexOrThrow("provider")));
            s.setLastBackup(cursor.getString(cursor.getColumnIndexOrThrow("last_backup")));
            s.setLastHash(cursor.getString(cursor.getColumnIndexOrThrow("last_hash")));
        }
        cursor.close();
        // Guarantees callers a non-null provider even for a row written before the provider column
        // existed.
        if (s.getProvider() == null) s.setProvider(PROVIDER_DRIVE);
        return s;
    }

    /**
     * Overwrites every column of row id=1 from the object, so null fields such as folderUri or
     * lastHash clear the stored values instead of keeping them.
     */
    public void saveSettings(BackupSettings s) {
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("backup_enable",  s.isBackupEnabled() ? 1 : 0);
        cv.put("backup_hours",   s.getBackupHours());
        cv.put("backup_on_exit", s.isBackupOnExit() ? 1 : 0);
        cv.put("wifi_only",      s.isWifiOnly() ? 1 : 0);
        cv.put("auto_delete",    s.isAutoDelete() ? 1 : 0);
        cv.put("max_backups",    s.getMaxBackups());
        cv.put("folder_uri",     s.getFolderUri());
        cv.put("provider",       s.getProvider());
        cv.put("last_backup",    s.getLastBackup());
        cv.put("last_hash",      s.getLastHash());
        db.update("tbl_backup_settings", cv, "id=1", null);
    }

    /**
     * Changes only the provider and last_hash columns, leaving the rest of the settings row as it
     * was.
     */
    public void setProvider(String provider) {
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("provider", provider);
        // Switching provider clears the stored hash.
        cv.putNull("last_hash");
        db.update("tbl_backup_settings", cv, "id=1", null);
    }

    /**
     * Updates the two last-run columns together, so they always describe the same backup.
     */
    public void updateLastBackup(String lastBackup, String lastHash) {
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("last_backup", lastBackup);
        cv.put("last_hash",   lastHash);
        db.update("tbl_backup_settings", cv, "id=1", null);
    }

    // ── Drive account ────────────────────────────────────────────────────────
    public String getDriveAccount() {
        // All Drive and Telegram getters read row id=1 of their own table, which the constructor
        // seeds with NULL columns, so they return null until a value has been saved.
        return querySingleString("SELECT account FROM tbl_drive_settings WHERE id=1");
    }

    public String getDriveFolderId() {
        return querySingleString("SELECT folder_id FROM tbl_drive_settings WHERE id=1");
    }

    public void saveDriveAccount(String account) {
        updateSetting("tbl_drive_settings", "account", account);
    }

    public void saveDriveFolderId(String folderId) {
        updateSetting("tbl_drive_settings", "folder_id", folderId);
    }

    public String getDriveRefreshToken() {
        return querySingleString("SELECT refresh_token FROM tbl_drive_settings WHERE id=1");
    }

    public void saveDriveRefreshToken(String token) {
        updateSetting("tbl_drive_settings", "refresh_token", token);
    }

    /** Clears the saved Drive account, folder and token (sign-out). */
    public void clearDriveCredentials() {
        saveDriveAccount(null);
        saveDriveFolderId(null);
        saveDriveRefreshToken(null);
    }

    // ── Telegram credentials ─────────────────────────────────────────────────
    public String getTelegramBotToken() {
        return querySingleString("SELECT bot_token FROM tbl_telegram_settings WHERE id=1");
    }

    public String getTelegramChatId() {
        return querySingleString("SELECT chat_id FROM tbl_telegram_settings WHERE id=1");
    }

    public void saveTelegramBotToken(String token) {
        updateSetting("tbl_telegram_settings", "bot_token", token);
    }

    public void saveTelegramChatId(String chatId) {
        updateSetting("tbl_telegram_settings", "chat_id", chatId);
    }

    // ── Logs ─────────────────────────────────────────────────────────────────
    public List<BackupLog> getAllLogs() {
        SQLiteDatabase db = openDatabase();
        List<BackupLog> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(
            "SELECT * FROM tbl_backup_log ORDER BY created_at DESC", null);
        while (cursor.moveToNext()) {
            BackupLog log = new BackupLog();
            log.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            log.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
            log.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
            log.setFileSizeBytes(cursor.getLong(cursor.getColumnIndexOrThrow("file_size_bytes")));
            log.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
            log.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            log.setErrorMessage(cursor.getString(cursor.getColumnIndexOrThrow("error_message")));
            log.setHash(cursor.getString(cursor.getColumnIndexOrThrow("hash")));
            // If reading the provider column throws, the entry falls back to DRIVE instead of
            // failing the whole list.
            try {
                log.setProvider(cursor.getString(cursor.getColumnIndexOrThrow("provider")));
            } catch (Exception ignored) {
                log.setProvider(PROVIDER_DRIVE);
            }
            list.add(log);
        }
        cursor.close();
        return list;
    }

    public long insertLog(BackupLog log) {
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("file_name",       log.getFileName());
        cv.put("file_path",       log.getFilePath());
        cv.put("file_size_bytes", log.getFileSizeBytes());
        cv.put("created_at",      log.getCreatedAt());
        cv.put("status",          log.getStatus());
        cv.put("error_message",   log.getErrorMessage());
        cv.put("hash",            log.getHash());
        // A log without a provider is recorded as DRIVE. The return value is the new row id, or -1
        // if SQLite rejected the insert.
        cv.put("provider",        log.getProvider() != null ? log.getProvider() : PROVIDER_DRIVE);
        return db.insert("tbl_backup_log", null, cv);
    }

    public void deleteLog(int id) {
        SQLiteDatabase db = openDatabase();
        // The id is passed as a bound argument; an id that matches no row deletes nothing and
        // raises no error.
        db.delete("tbl_backup_log", "id=?", new String[]{ String.valueOf(id) });
    }
}
