/*
 * Runs one database backup cycle to Google Drive or Telegram and reports the outcome as a Result.
 * execute and executeTelegram both lead into runBackup, which exports the database to a temporary
 * file, hashes it, skips the upload when the hash matches the stored one, uploads, records the new
 * hash and a log row through BackupDAO, prunes old copies and notifies. lastErrorMessage is the
 * only mutable state; runBackup never clears it, and BackupManager builds a fresh engine for each
 * attempt.
 */
package melveno.mis.melveno.backup.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import melveno.reports.DatabaseHelper;
import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.drive.DriveBackupHelper;
import melveno.mis.melveno.backup.model.BackupLog;
import melveno.mis.melveno.backup.model.BackupSettings;
import melveno.mis.melveno.backup.notification.BackupNotification;
import melveno.mis.melveno.backup.telegram.TelegramApiClient;
import melveno.mis.melveno.backup.telegram.TelegramBackupHelper;
import melveno.mis.melveno.backup.util.FileNameUtil;
import melveno.mis.melveno.backup.util.HashUtil;

/**
 * قلب محرك النسخ الاحتياطي.
 *
 * يدعم مزودين: Google Drive و Telegram.
 *
 * مراحل التنفيذ:
 *  1) تحضير الملف عبر MicroPOS exportDBpath()
 *  2) قراءة الملف كـ byte[]
 *  3) حساب SHA-256
 *  4) مقارنة مع آخر hash → تخطي إذا لم تتغير
 *  5) رفع للمزود المحدد
 *  6) تحديث بيانات آخر نسخة + لوق
 *  7) حذف النسخ القديمة (إن تفعّل الحذف التلقائي)
 *  8) إشعار نجاح/فشل
 */
public class BackupEngine {

    /**
     * The log status written with each outcome is 1 for SUCCESS, 2 for SKIPPED and 0 for FAILED.
     */
    public enum Result {
        SUCCESS,    /** نُفِّذ النسخ بنجاح */
        SKIPPED,    /** لا يوجد تغيير في قاعدة البيانات */
        FAILED      /** خطأ (شبكة، مصادقة، ملف...) */
    }

    public final Context context;
    public final BackupDAO dao;
    public final DriveBackupHelper driveHelper;
    public final TelegramBackupHelper telegramHelper;
    public final BackupNotification notification;

    /** آخر رسالة خطأ أُنشئت — تُقرأ من BackupManager. */
    public String lastErrorMessage = "";

    public BackupEngine(Context context) {
        this.context = context.getApplicationContext();
        this.dao = new BackupDAO(context);
        this.driveHelper = new DriveBackupHelper(context);
        this.telegramHelper = new TelegramBackupHelper(context);
        this.notification = new BackupNotification(context);
    }

    /**
     * ينفّذ الدورة الكاملة عبر Drive ويُعيد النتيجة.
     *
     * @param accessToken مطلوب لمزود Drive.
     */
    public Result execute(String accessToken) {
        return runBackup(accessToken, "DRIVE");
    }

    /**
     * نسخ احتياطي عبر Telegram — لا يحتاج access token.
     */
    public Result executeTelegram() {
        return runBackup(null, "TELEGRAM");
    }

    /**
     * المنطق المشترك بين المزودين — يمرّ بالمراحل 1-8.
     */
    public final Result runBackup(String accessToken, String provider) {
        // Settings are read once, so the last hash, auto-delete flag and limit used below are
        // those from before this run.
        BackupSettings settings = dao.getSettings();

        // المرحلة 1 — تحضير الملف
        File exportFile = null;
        try {
            // Any export exception is swallowed and leaves exportFile null, which the check below
            // turns into FAILED.
            exportFile = new DatabaseHelper(context).exportDBpath();
        } catch (Exception ignored) {
            // سَقَط تحت كـ "فشل exportDBpath()" في الفرع null أدناه
        }

        if (exportFile == null || !exportFile.exists()) {
            lastErrorMessage = "فشل exportDBpath()";
            logFailure(null, lastErrorMessage, provider);
            notification.showFailure(lastErrorMessage);
            return Result.FAILED;
        }

        // المرحلة 3 — حساب SHA-256
        String newHash = HashUtil.sha256(exportFile);
        // The export is deleted here because the try/finally that normally removes it has not been
        // entered yet.
        if (newHash == null) {
            exportFile.delete();
            lastErrorMessage = "فشل حساب SHA-256";
            logFailure(null, lastErrorMessage, provider);
            notification.showFailure(lastErrorMessage);
            return Result.FAILED;
        }

        // المرحلة 4 — فحص التغيير
        if (HashUtil.equals(newHash, settings.getLastHash())) {
            exportFile.delete();
            BackupLog skipLog = new BackupLog();
            skipLog.setFileName("");
            skipLog.setCreatedAt(timestampNow());
            skipLog.setStatus(2);
            skipLog.setErrorMessage("لم تتغير قاعدة البيانات");
            skipLog.setProvider(provider);
            dao.insertLog(skipLog);
            return Result.SKIPPED;
        }

        // المرحلة 2 + 5 + 6 — قراءة + رفع + تحديث
        String fileName = FileNameUtil.generateFileName();

        try {
            byte[] fileBytes = readFileBytes(exportFile);

            String remoteRef;
            if ("TELEGRAM".equals(provider)) {
                remoteRef = uploadToTelegram(fileName, fileBytes);
            } else {
                remoteRef = driveHelper.upload(accessToken, fileBytes, fileName);
            }

            String now = timestampNow();
            // The hash is stored only after the upload returned without throwing, so a failed
            // upload keeps the old hash and the next run retries.
            dao.updateLastBackup(now, newHash);

            BackupLog successLog = new BackupLog();
            successLog.setFileName(fileName);
            successLog.setFilePath(remoteRef);
            successLog.setFileSizeBytes(fileBytes.length);
            successLog.setCreatedAt(now);
            successLog.setStatus(1);
            successLog.setHash(newHash);
            successLog.setProvider(provider);
            dao.insertLog(successLog);

            // المرحلة 7 — حذف قديمة
            if (settings.isAutoDelete()) {
                if ("TELEGRAM".equals(provider)) {
                    deleteOldTelegramLogs(settings.getMaxBackups());
                } else {
                    driveHelper.deleteOldBackups(accessToken, settings.getMaxBackups());
                }
            }

            // المرحلة 8 — إشعار نجاح
            notification.showSuccess(fileName, formatSize(fileBytes.length));
            return Result.SUCCESS;

        } catch (Exception e) {
            // A message-less exception falls back to its class name, so lastErrorMessage is never
            // null after a failure.
            String errMsg = e.getMessage() != null ? e.getMessage()
                    : e.getClass().getSimpleName();
            lastErrorMessage = errMsg;

            // Collapsed to exactly TOKEN_EXPIRED because BackupManager compares with equals to
            // decide its single token refresh and retry.
            if (errMsg.contains("TOKEN_EXPIRED")) {
                lastErrorMessage = "TOKEN_EXPIRED";
            }

            logFailure(fileName, lastErrorMessage, provider);
            notification.showFailure(lastErrorMessage);
            return Result.FAILED;

        } finally {
            // Runs after success and after the catch returns, so the export never outlives this
            // method once the upload stage starts.
            exportFile.delete();
        }
    }

    /**
     * Writes a status 0 log, storing a null fileName as an empty string; the stored hash is not
     * touched.
     */
    public final void logFailure(String fileName, String error, String provider) {
        BackupLog failLog = new BackupLog();
        failLog.setFileName(fileName != null ? fileName : "");
        failLog.setCreatedAt(timestampNow());
        failLog.setStatus(0);
        failLog.setErrorMessage(error);
        failLog.setProvider(provider);
        dao.insertLog(failLog);
    }

    // ===================== Telegram Helpers =====================

    /**
     * رفع الملف إلى Telegram وإرجاع حمولة الربط "fileId|messageId".
     * الـ messageId يُستخدم لاحقاً لحذف الرسالة عند حذف النسخة.
     */
    public final String uploadToTelegram(String fileName, byte[] fileBytes) throws Exception {
        // Throwing sends runBackup into its catch, logging FAILED under the generated file name.
        TelegramApiClient client = telegramHelper.getClient();
        if (client == null) {
            throw new Exception("بيانات تيليجرام غير مكتملة");
        }

        String caption = "نسخة احتياطية MicroPOS — " + fileName;
        TelegramApiClient.UploadResult result =
                client.uploadFileWithId(fileBytes, fileName, caption);
        // Becomes the log's filePath; file id abc with message 42 is stored as abc|42.
        return result.fileId + "|" + result.messageId;
    }

    /**
     * حذف أقدم نسخ Telegram إذا تجاوزت الحد المسموح.
     *
     * يحصي سجلات Telegram الناجحة؛ ما زاد عن الحد يُحذف سجله،
     * ويُحاول حذف رسالته من Telegram عبر deleteMessage.
     */
    public final void deleteOldTelegramLogs(int maxBackups) {
        try {
            java.util.List<BackupLog> logs = dao.getAllLogs();
            int count = 0;
            // Logs are walked in the order getAllLogs returns; the first maxBackups successful
            // Telegram entries are kept. With maxBackups 3 and five such logs, the fourth and
            // fifth go.
            for (BackupLog log : logs) {
                if ("TELEGRAM".equals(log.getProvider())
                        && log.getStatus() == 1) {
                    count++;
                    if (count > maxBackups) {
                        // استخراج messageId من filePath (fileId|messageId)
                        String[] parts = log.getFilePath() != null
                                ? log.getFilePath().split("\\|")
                                : new String[0];
                        // A missing or malformed reference, non-numeric id or failed deleteMessage
                        // skips the remote delete, but the log row below is still removed.
                        if (parts.length == 2) {
                            try {
                                long messageId = Long.parseLong(parts[1]);
                                TelegramApiClient client = telegramHelper.getClient();
                                if (client != null) {
                                    client.deleteMessage(messageId);
                                }
                            } catch (Exception ignored) {}
                        }
                        dao.deleteLog(log.getId());
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    // ===================== Helpers =====================

    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public static String formatSize(long bytes) {
        // 1024-based units: 500 gives 500 B, 1536 gives 1.5 KB, 3145728 gives 3.0 MB.
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format("%.1f KB", bytes / 1024.0);
        return String.format("%.1f MB", bytes / (1024.0 * 1024.0));
    }

    public static String timestampNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static byte[] readFileBytes(File file) throws IOException {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        java.io.FileInputStream fis = new java.io.FileInputStream(file);
        try {
            int offset = 0;
            int read;
            // Loops because one read may return fewer bytes than asked; stops once size bytes are
            // in or the stream ends.
            while (offset < size && (read = fis.read(bytes, offset, size - offset)) != -1) {
                offset += read;
            }
        } finally {
            fis.close();
        }
        return bytes;
    }
}
