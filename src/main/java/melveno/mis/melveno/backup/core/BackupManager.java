/*
 * Decides when and through which provider a backup runs and relays the outcome to an optional
 * BackupCallback. Async and manual requests become BackupRunnable jobs on one shared single-thread
 * executor, so they run one at a time, while runBackupFromWorker runs on the calling thread.
 * runBackupByProvider holds the static lock, reads the chosen provider and performs the network
 * and configuration checks before building a BackupEngine, so no two passes through it overlap.
 */
package melveno.mis.melveno.backup.core;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.drive.DriveAuthManager;
import melveno.mis.melveno.backup.model.BackupSettings;
import melveno.mis.melveno.backup.notification.BackupNotification;
import melveno.mis.melveno.backup.telegram.TelegramBackupHelper;
import melveno.mis.melveno.backup.util.NetworkUtil;

import tasks.BackupRunnable;

/**
 * المدير العام — يشغّل BackupEngine من خيط منفصل.
 *
 * يدعم مزودين:
 *  - Google Drive (يحتاج مصادقة عبر DriveAuthManager)
 *  - Telegram
 */
public class BackupManager {

    /** واجهة استدعاء النتيجة. */
    public interface BackupCallback {
        void onResult(BackupEngine.Result result, String message);
    }

    public final Context context;
    public final BackupDAO dao;
    public final DriveAuthManager driveAuth;
    public final TelegramBackupHelper telegramHelper;
    /**
     * Set by runBackupFromWorker; when true, failures found here before the engine runs also raise
     * a notification, since the engine only notifies failures inside its own run.
     */
    public boolean fromWorker = false;

    /**
     * Static, so every BackupManager instance queues onto the same single worker thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** قفل يمنع أي نسختين من العمل بالتوازي. */
    public static final Object lock = new Object();

    public BackupManager(Context context) {
        this.context = context.getApplicationContext();
        this.dao = new BackupDAO(context);
        this.driveAuth = new DriveAuthManager(context);
        this.telegramHelper = new TelegramBackupHelper(context);
    }

    /** شغّل النسخ تلقائياً — يفحص التفعيل أولاً. */
    public void runBackupAsync(BackupCallback callback) {
        BackupSettings settings = dao.getSettings();
        // A disabled backup reports SKIPPED at once on the calling thread and queues nothing.
        if (!settings.isBackupEnabled()) {
            notifyCallback(callback, BackupEngine.Result.SKIPPED, "النسخ غير مفعّل");
            return;
        }
        executor.submit(new BackupRunnable(this, callback, 1));
    }

    /** يُستدعى من الـ Worker — يحدّد أن الإشعارات تأتي من الجدولة. */
    public void runBackupFromWorker(BackupCallback callback) {
        fromWorker = true;
        runBackupByProvider(callback);
    }

    /** نسخ يدوي فوري — يتجاوز فحص التفعيل. */
    public void runBackupNow(BackupCallback callback) {
        executor.submit(new BackupRunnable(this, callback, 0));
    }

    /** عند الخروج من التطبيق — شغّل إذا كان الخيار مفعّلاً. */
    public void runBackupOnExitIfEnabled() {
        BackupSettings settings = dao.getSettings();
        if (!settings.isBackupEnabled() || !settings.isBackupOnExit()) return;
        // No callback is passed, so the outcome is not reported back here.
        runBackupAsync(null);
    }

    /**
     * يُقرّر المزود المطلوب (Drive / Telegram) ويُفعّل المنطق المناسب.
     */
    public final void runBackupByProvider(BackupCallback callback) {
        // Settings are read inside the lock, so each run uses the provider chosen when it starts;
        // anything but TELEGRAM means Drive.
        synchronized (lock) {
            BackupSettings settings = dao.getSettings();
            if ("TELEGRAM".equals(settings.getProvider())) {
                runTelegramBackup(callback);
            } else {
                runDriveBackup(callback);
            }
        }
    }

    /** يُشغّل نسخ Google Drive. */
    public final void runDriveBackup(BackupCallback callback) {
        // No connection yields SKIPPED, not FAILED, and nothing is logged because the engine never
        // runs.
        if (!NetworkUtil.hasInternet(context)) {
            notifyCallback(callback, BackupEngine.Result.SKIPPED,
                    "لا يوجد اتصال بالإنترنت");
            return;
        }

        if (!driveAuth.hasSavedAccount()) {
            if (fromWorker) {
                new BackupNotification(context).showFailure("NO_ACCOUNT");
            }
            notifyCallback(callback, BackupEngine.Result.FAILED, "NO_ACCOUNT");
            return;
        }

        try {
            String token = driveAuth.getAccessTokenSync();
            BackupEngine engine = new BackupEngine(context);
            BackupEngine.Result result = engine.execute(token);

            // Exactly one retry: only an error collapsed to TOKEN_EXPIRED invalidates the cached
            // token and fetches a fresh one. A new engine makes the reported message come from the
            // retry alone.
            if (result == BackupEngine.Result.FAILED && "TOKEN_EXPIRED".equals(engine.getLastErrorMessage())) {
                driveAuth.invalidateToken();
                token = driveAuth.getAccessTokenSync();
                engine = new BackupEngine(context);
                result = engine.execute(token);
            }

            notifyCallback(callback, result, engine.getLastErrorMessage());

        } catch (Exception e) {
            String msg = e.getMessage() != null ? e.getMessage()
                    : e.getClass().getSimpleName();
            String className = e.getClass().getSimpleName();
            // A class name containing UserRecoverableAuth is reported by that fixed word, giving
            // callers a stable string instead of the exception's message.
            if (className.contains("UserRecoverableAuth")) {
                msg = "UserRecoverableAuth";
            }
            if (fromWorker) {
                new BackupNotification(context).showFailure(msg);
            }
            notifyCallback(callback, BackupEngine.Result.FAILED, msg);
        }
    }

    /** يُشغّل نسخ Telegram — يحتاج اتصالاً بالإنترنت وإعداداً مكتملاً. */
    public final void runTelegramBackup(BackupCallback callback) {
        if (!NetworkUtil.hasInternet(context)) {
            notifyCallback(callback, BackupEngine.Result.SKIPPED,
                    "لا يوجد اتصال بالإنترنت");
            return;
        }

        if (!telegramHelper.isConfigured()) {
            if (fromWorker) {
                new BackupNotification(context).showFailure("NO_TELEGRAM_CONFIG");
            }
            notifyCallback(callback, BackupEngine.Result.FAILED, "NO_TELEGRAM_CONFIG");
            return;
        }

        // Telegram needs no token, so there is no retry; the engine's own log and notification
        // cover the run.
        BackupEngine engine = new BackupEngine(context);
        BackupEngine.Result result = engine.executeTelegram();
        notifyCallback(callback, result, engine.getLastErrorMessage());
    }

    public static void notifyCallback(BackupCallback callback,
                                        BackupEngine.Result result, String message) {
        // A null callback is allowed and ignored.
        if (callback != null) {
            callback.onResult(result, message);
        }
    }
}
