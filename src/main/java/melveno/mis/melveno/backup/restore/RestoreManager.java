/*
 * Restores the point-of-sale database from an encrypted backup kept on Google Drive or Telegram,
 * and lists the backups held there. A restore request is queued on one shared worker thread and
 * routed by provider to a download method. That method streams the file into a cache temp file
 * while reporting stage-0 progress, then hands it to decryptAndImport. decryptAndImport decrypts
 * it with a fixed key, imports it over the live database and re-applies settings read just before
 * the import. Every callback runs on the worker thread, not the caller's thread.
 */
package melveno.mis.melveno.backup.restore;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melveno.reports.CryptoUtils2;
import melveno.reports.DatabaseHelper;
import melveno.reports.afbackup;
import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.drive.DriveApiClient;
import melveno.mis.melveno.backup.drive.DriveAuthManager;
import melveno.mis.melveno.backup.drive.DriveBackupHelper;
import melveno.mis.melveno.backup.model.BackupLog;
import melveno.mis.melveno.backup.telegram.TelegramApiClient;
import melveno.mis.melveno.backup.telegram.TelegramBackupHelper;
import melveno.reports.KeyFragmentOne;
import melveno.reports.KeyFragmentTwo;
import melveno.reports.mpostools;
import melveno.reports.KeyFragmentThree;

/**
 * RestoreManager — مع تتبع نسبة التقدم.
 *
 * يدعم:
 *   restore(item, cb)                  ← بدون progress callback
 *   restore(item, progressCb, cb)      ← مع progress callback (للـ Dialog)
 *   restoreFromLog(log, cb)
 *   restoreFromLog(log, progressCb, cb)
 *
 * مراحل الـ Progress:
 *   stage 0 — التنزيل  (0 → 100%)
 *   stage 1 — فك التشفير
 *   stage 2 — الاستيراد
 */
public class RestoreManager {

    /**
     * Holds the application context rather than the caller's, so a queued restore does not keep an
     * Activity alive while it waits or runs.
     */
    public final Context context;
    public final DriveBackupHelper   driveHelper;
    public final DriveAuthManager    driveAuth;
    public final TelegramBackupHelper telegramHelper;
    public final BackupDAO           backupDao;

    /**
     * Static and single-threaded, so all restores and listings from every RestoreManager instance
     * run one at a time in submission order, and two imports can never overlap.
     */
    public static final ExecutorService executor       = Executors.newSingleThreadExecutor();
    /**
     * Built once when the class loads by joining three parts, and used for every decryption,
     * whichever provider the file came from.
     */
    public static final String         decryptionKey   =
            KeyFragmentOne.getPart() + KeyFragmentTwo.getPart() + KeyFragmentThree.getPart();

    // ── نموذج عنصر Backup ─────────────────────────────────────────────────────

    public static class BackupItem {
        /**
         * For Drive this is the file id passed to the download call. For Telegram it is a
         * '|'-separated string whose first segment is the file id.
         */
        public String id;
        public String name;
        public String provider;
        public String createdTime;
        public long   sizeBytes;

        /**
         * Uses binary steps: 1536 bytes gives "1.5 KB" and 1048576 gives "1.0 MB". The thresholds
         * match formatBytes.
         */
        public String getFormattedSize() {
            if (sizeBytes < 1024)               return sizeBytes + " B";
            else if (sizeBytes < 1024 * 1024)   return String.format("%.1f KB", sizeBytes / 1024.0);
            else return String.format("%.1f MB", sizeBytes / (1024.0 * 1024.0));
        }
    }

    // ── Interfaces ────────────────────────────────────────────────────────────

    public interface RestoreCallback {
        void onSuccess();
        void onFailure(String error);
    }

    public interface ProgressCallback {
        /**
         * @param stage   0=تنزيل  1=فك تشفير  2=استيراد
         * @param percent 0-100، أو -1 إن لم تكن النسبة معروفة
         * @param message نص يعرض للمستخدم
         */
        void onProgress(int stage, int percent, String message);
    }

    public interface ListCallback {
        void       onList(List<BackupItem> items);
        void       onError(String msg);
    }

    // ── التهيئة ───────────────────────────────────────────────────────────────

    public RestoreManager(Context ctx) {
        this.context        = ctx.getApplicationContext();
        this.driveHelper    = new DriveBackupHelper(ctx);
        this.driveAuth      = new DriveAuthManager(ctx);
        this.telegramHelper = new TelegramBackupHelper(ctx);
        this.backupDao      = new BackupDAO(ctx);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Public API
    // ═══════════════════════════════════════════════════════════════════════════

    /** استعادة بدون progress */
    public void restore(BackupItem item, RestoreCallback cb) {
        // A null ProgressCallback is allowed; every progress call below checks for null first.
        restore(item, null, cb);
    }

    /** استعادة من سجل النسخ بدون progress */
    public void restoreFromLog(BackupLog log, RestoreCallback cb) {
        BackupItem item    = new BackupItem();
        item.id            = log.getFilePath();
        item.name          = log.getFileName();
        item.sizeBytes     = log.getFileSizeBytes();
        // A missing provider defaults to DRIVE, and any value other than TELEGRAM
        // (case-insensitive) takes the Drive path.
        item.provider      = log.getProvider() != null ? log.getProvider() : "DRIVE";
        restore(item, null, cb);
    }

    public void restore(BackupItem item, ProgressCallback prog, RestoreCallback cb) {
        // Returns at once; the download, decryption and import all happen later on the shared
        // executor.
        executor.submit(() -> {
            if ("TELEGRAM".equalsIgnoreCase(item.provider)) {
                downloadFromTelegram(item, prog, cb);
            } else {
                String token = driveAuth.getAccessToken();
                // Without a token the request fails before any temp file is created, so nothing
                // needs cleanup.
                if (token == null) {
                    if (cb != null) cb.onFailure("لم يتم ربط الحساب مع Google");
                    return;
                }
                downloadFromDrive(token, item, prog, cb);
            }
        });
    }

    public void restoreFromLog(BackupLog log, ProgressCallback prog, RestoreCallback cb) {
        BackupItem item    = new BackupItem();
        item.id            = log.getFilePath();
        item.name          = log.getFileName();
        item.sizeBytes     = log.getFileSizeBytes();
        item.provider      = log.getProvider() != null ? log.getProvider() : "DRIVE";
        restore(item, prog, cb);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // تنزيل من Drive
    // ═══════════════════════════════════════════════════════════════════════════

    public final void downloadFromDrive(String token, BackupItem item,
                                        ProgressCallback prog, RestoreCallback cb) {
        // Stays null until createTempFile succeeds, so the catch deletes only a file that really
        // exists.
        File tempFile = null;
        try {
            tempFile = File.createTempFile("restore_enc_", ".db", context.getCacheDir());

            // ─── مرحلة 0: التنزيل مع نسبة التقدم ────────────────────────────
            if (prog != null) prog.onProgress(0, 0, "جاري التنزيل من Google Drive…");

            DriveApiClient driveClient = new DriveApiClient(token);
            try (InputStream in  = driveClient.downloadFile(item.id);
                 FileOutputStream out = new FileOutputStream(tempFile)) {

                copyWithProgress(in, out, item.sizeBytes, prog);
            }

            // From here decryptAndImport owns the temp file and deletes it in its own finally
            // block; the catch below handles only failures before this hand-off.
            decryptAndImport(tempFile, prog, cb);

        } catch (Exception e) {
            if (cb != null)
                cb.onFailure(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
            if (tempFile != null) tempFile.delete();
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // تنزيل من Telegram
    // ═══════════════════════════════════════════════════════════════════════════

    public final void downloadFromTelegram(BackupItem item,
                                           ProgressCallback prog, RestoreCallback cb) {
        File tempFile = null;
        try {
            // A null id, or one made only of separators such as "|", gives zero parts and fails.
            // For "abc|xyz" the file id is "abc" and the rest is ignored.
            String[] parts  = item.id != null ? item.id.split("\\|") : new String[0];
            if (parts.length < 1) throw new Exception("معرّف الملف غير صالح");
            String fileId = parts[0];

            TelegramApiClient client = telegramHelper.getClient();
            // Checked before the temp file is made, so missing Telegram details fail without
            // touching the cache directory.
            if (client == null) throw new Exception("بيانات تيليجرام غير مكتملة");

            tempFile = File.createTempFile("restore_enc_", ".db", context.getCacheDir());

            // ─── مرحلة 0: التنزيل مع نسبة التقدم ────────────────────────────
            if (prog != null) prog.onProgress(0, 0, "جاري التنزيل من Telegram…");

            try (InputStream in  = client.downloadFile(fileId);
                 FileOutputStream out = new FileOutputStream(tempFile)) {

                copyWithProgress(in, out, item.sizeBytes, prog);
            }

            decryptAndImport(tempFile, prog, cb);

        } catch (Exception e) {
            if (cb != null)
                cb.onFailure(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
            if (tempFile != null) tempFile.delete();
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // نسخ الملف مع progress
    // ═══════════════════════════════════════════════════════════════════════════

    public static void copyWithProgress(InputStream in, FileOutputStream out,
                                        long totalBytes, ProgressCallback prog)
            throws IOException {

        // Reads in 8 KB chunks and reports only when the whole percentage changes. This keeps a
        // large download from flooding the dialog with one call per chunk.
        byte[] buf  = new byte[8 * 1024];
        long   done = 0;
        int    last = -1;
        int    n;

        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            done += n;

            if (prog != null) {
                // Multiplies as long before dividing, so large files don't overflow. For example,
                // 20480 bytes done of 2000000 gives 100*20480/2000000 = 1 percent. The expected
                // size comes from the backup item, so the figure relies on that value being
                // accurate.
                int pct = totalBytes > 0 ? (int)(100L * done / totalBytes) : -1;
                if (pct != last) {
                    last = pct;
                    String msg = totalBytes > 0
                            ? String.format("جاري التنزيل… %d%% (%s / %s)",
                            pct, formatBytes(done), formatBytes(totalBytes))
                            : "جاري التنزيل… " + formatBytes(done);
                    prog.onProgress(0, pct, msg);
                }
            }
        }
    }

    public static String formatBytes(long b) {
        if (b < 1024)           return b + " B";
        if (b < 1024 * 1024)    return String.format("%.1f KB", b / 1024.0);
        return                  String.format("%.1f MB", b / (1024.0 * 1024.0));
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // فك التشفير والاستيراد
    // ═══════════════════════════════════════════════════════════════════════════

    public final void decryptAndImport(File encFile, ProgressCallback prog, RestoreCallback cb) {
        File decFile = null;
        try {
            // An empty download is rejected before decryption, so a zero-byte file never reaches
            // the import.
            if (encFile.length() == 0)
                throw new Exception("الملف المنزَّل فارغ");

            // ─── مرحلة 1: فك التشفير ─────────────────────────────────────────
            if (prog != null) prog.onProgress(1, -1, "جاري فك التشفير…");

            decFile = File.createTempFile("restore_dec_", ".db", context.getCacheDir());
            // Fails both when decrypt reports failure and when it reports success but writes
            // nothing. An empty file is never passed to importDBfromf.
            if (!CryptoUtils2.decrypt(decryptionKey, encFile, decFile) || decFile.length() == 0)
                throw new Exception("فشل فك التشفير — تأكد من صحة المفتاح");

            // ─── مرحلة 2: الاستيراد ──────────────────────────────────────────
            if (prog != null) prog.onProgress(2, -1, "جاري استيراد قاعدة البيانات…");

            DatabaseHelper dbHelper = new DatabaseHelper(context);
            // Pauses the worker thread for one second before the current settings are read.
            try { Thread.sleep(1000); } catch (InterruptedException ignored) {}

            // قراءة الإعدادات الحالية قبل الاستيراد
            mpostools t          = new mpostools();
            // These values come from the database that is about to be replaced. They are read now
            // so afb can write them back after the import.
            String i_value1      = t.returnvalue(context, "select value1 from sys_setting_mst ");
            String i_react       = t.returnvalue(context, "select react from tbl_react_mst ");
            String i_react2      = t.returnvalue(context, "select react2 from tbl_react_mst ");
            String i_yqstat      = t.returnvalue(context, "select yqstat from tbl_react_mst ");
            String i_reactm      = t.returnvalue(context, "select reactm from tbl_react_mst ");

            try { Thread.sleep(500); } catch (InterruptedException ignored) {}

            // Imports from the decrypted file's absolute path. The writable handle is closed
            // afterwards whether or not the import succeeded.
            boolean result = dbHelper.importDBfromf(decFile.getAbsolutePath());
            dbHelper.getWritableDatabase().close();

            if (!result)
                throw new Exception("فشل importDBfromf()");

            if (prog != null) prog.onProgress(2, 100, "اكتملت الاستعادة");
            afbackup h = new afbackup();
            // Runs after every successful import, with or without a callback,
            // re-applying the saved values together with the literal "4". If it throws, the
            // catch reports onFailure instead of onSuccess.
            h.afb(context, i_value1, i_react, i_react2, "4", i_yqstat, i_reactm);
            if (cb != null) cb.onSuccess();

        } catch (Exception e) {
            String msg = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            if (cb != null) cb.onFailure(msg);
        } finally {
            // Both temp files are deleted on every outcome, so neither encrypted nor decrypted
            // copies stay in the cache directory.
            if (encFile != null) encFile.delete();
            if (decFile != null) decFile.delete();
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // سرد النسخ الموجودة
    // ═══════════════════════════════════════════════════════════════════════════

    public void listAvailableBackupsFromDrive(ListCallback cb) {
        // cb is required here, unlike in restore. If listing throws, the exception stays inside
        // the discarded Future, so cb receives neither onList nor onError.
        executor.submit(() -> {
            String token = driveAuth.getAccessToken();
            if (token == null) { cb.onError("لم يتم ربط الحساب مع Google"); return; }
            cb.onList(driveHelper.listAvailableBackups(token));
        });
    }

    public void listAvailableBackupsFromTelegram(ListCallback cb) {
        // Needs no token check; any missing Telegram setup is left to the helper's
        // listAvailableBackups.
        executor.submit(() -> cb.onList(telegramHelper.listAvailableBackups()));
    }
}
