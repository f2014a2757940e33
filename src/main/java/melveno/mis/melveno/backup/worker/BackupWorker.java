/*
 * Runs one backup attempt for either the periodic job or the catch-up job. It rereads the settings
 * and checks the network against the Wi-Fi-only rule. With no usable network, a periodic run
 * notifies the user, logs a failed entry and queues a catch-up job, while a catch-up run asks
 * WorkManager to retry. With a network it runs BackupManager and maps the engine result to
 * success, retry, or failure for errors that retrying cannot fix.
 */
package melveno.mis.melveno.backup.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import melveno.mis.melveno.backup.core.BackupCallback;
import melveno.mis.melveno.backup.core.BackupEngine;
import melveno.mis.melveno.backup.core.BackupManager;
import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.model.BackupLog;
import melveno.mis.melveno.backup.model.BackupSettings;
import melveno.mis.melveno.backup.notification.BackupNotification;
import melveno.mis.melveno.backup.util.NetworkUtil;

public class BackupWorker extends Worker {

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context ctx = getApplicationContext();
        BackupDAO dao = new BackupDAO(ctx);
        BackupSettings settings = dao.getSettings();

        // توقف فوري إذا تم تعطيل المزامنة أثناء انتظار WorkManager
        if (!settings.isBackupEnabled()) {
            // Returns success rather than failure or retry, so a disabled backup does not enter
            // WorkManager backoff.
            return Result.success();
        }

        // Set to true only by BackupScheduler.scheduleCatchUp; periodic runs default to false.
        boolean isCatchUp = getInputData().getBoolean("catchup", false);
        BackupScheduler scheduler = new BackupScheduler(ctx);

        // ── فحص الشبكة (بما فيها شرط Wi-Fi من الإعدادات) ───────────────────
        NetworkUtil.State netState = NetworkUtil.check(ctx, settings.isWifiOnly());

        if (netState != NetworkUtil.State.OK) {
            if (isCatchUp) {
                // WorkManager سيُعيد المحاولة تلقائيًا
                return Result.retry();
            }

            // بناء نص إشعار واضح عندما لا توجد شبكة أو Wi-Fi
            String reason;
            if (netState == NetworkUtil.State.NO_WIFI) {
                reason = "لا توجد شبكة Wi-Fi (النسخ مضبوط على Wi-Fi فقط)";
            } else {
                reason = "لا يوجد اتصال بالإنترنت";
            }

            // إعلام المستخدم في حالة فشل مباشر
            new BackupNotification(ctx).showNotDone(
                    reason + " وقت النسخ.\nسيتم النسخ تلقائياً عند عودة الاتصال.");

            // تسجيل السبب في السجلات
            try {
                // A fixed US-locale pattern keeps log timestamps ASCII and sortable as text
                // whatever the device language.
                String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        .format(new Date());

                String msg = "لم يتم النسخ: " + reason;

                BackupLog log = new BackupLog();
                // Empty file name because no backup file was produced on this path.
                log.setFileName("");
                log.setCreatedAt(ts);
                log.setStatus(0); // 0 = فشل
                log.setErrorMessage(msg);
                log.setProvider(settings.getProvider());
                dao.insertLog(log);
            } catch (Exception ignored) {}

            // جدولة محاولة تلقائية عند عودة الإنترنت أو Wi-Fi
            scheduler.scheduleCatchUp(settings.isWifiOnly());
            // Success keeps the periodic job on its normal interval instead of sending it into
            // backoff.
            return Result.success(); // المحاولة التعويضية مجدولة
        }

        // ── تنفيذ النسخ ───────────────────────────────────────────────────────
        BackupEngine.Result[] engineResult = {null};
        String[] errorMsg = {null};

        new BackupManager(ctx).runBackupFromWorker(new CallbackAdapter(engineResult, errorMsg));

        // The result is read as soon as runBackupFromWorker returns; if the callback has not set
        // it by then, the run is retried.
        if (engineResult[0] == null) {
            return Result.retry(); // لا نتيجة → أعد المحاولة
        }

        switch (engineResult[0]) {
            case SUCCESS:
            case SKIPPED:
                // عند النجاح: ألغِ الـ catch-up المعلّق
                if (!isCatchUp) {
                    scheduler.cancelCatchUp();
                } else if (engineResult[0] == BackupEngine.Result.SKIPPED) {
                    // في حالة التخطي نلغي الإشعار السابق
                    new BackupNotification(ctx).cancel();
                }
                return Result.success();

            default:
                String err = errorMsg[0] != null ? errorMsg[0] : "";
                // أخطاء لا يُفيد إعادة المحاولة معها
                if (err.equals("NO_ACCOUNT") || err.equals("NO_TELEGRAM_CONFIG")
                        || err.contains("REFRESH_TOKEN_REVOKED")) {
                    return Result.failure();
                }
                // أخطاء مؤقتة (شبكة تقطعت، إلخ) → أعد المحاولة
                return Result.retry();
        }
    }


    //  يحفظ نتيجة النسخ ورسالة الخطأ ليقرأها الـ Worker
    private static class CallbackAdapter implements BackupCallback {
        private final BackupEngine.Result[] outResult;
        private final String[] outError;

        CallbackAdapter(@NonNull BackupEngine.Result[] r, @NonNull String[] e) {
            this.outResult = r; this.outError = e;
        }

        /**
         * Progress messages are ignored; the worker needs only the final outcome.
         */
        @Override public void onProgress(@NonNull String msg) { }

        @Override public void onComplete(@NonNull BackupEngine.Result result, @Nullable String message) {
            outResult[0] = result;
            // A null message keeps any earlier value, so outError holds the last non-null message
            // received.
            if (message != null) outError[0] = message;
        }
    }
}
