/*
 * Turns saved backup settings into WorkManager jobs. One is a unique periodic BackupWorker job at
 * the configured interval. The other is a unique one-time catch-up job that waits for a network
 * and carries the "catchup" flag that BackupWorker reads. Settings are reread from BackupDAO on
 * every call, so schedule must run after settings change; reschedule does this for the interval.
 * When backups are disabled, schedule cancels both jobs.
 */
package melveno.mis.melveno.backup.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import melveno.mis.melveno.backup.database.BackupDAO;
import melveno.mis.melveno.backup.model.BackupSettings;

public class BackupScheduler {

    /**
     * Used both as the unique work name and as the tag, so enqueue and cancel address the same
     * job.
     */
    private static final String TAG_PERIODIC = "melveno_periodic_backup";
    private static final String TAG_CATCHUP  = "melveno_backup_catchup";

    public final Context context;

    public BackupScheduler(@NonNull Context context) {
        // The application context keeps this long-lived scheduler from holding an Activity in
        // memory.
        this.context = context.getApplicationContext();
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  PERIODIC WORK
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * جدولة النسخ الاحتياطي الدوري وفق الإعدادات المحفوظة.
     * ┌─ إذا كانت إعدادات النسخ الدوري معطلة → تُلغى أي جدولة قائمة.
     * └─ إذا كانت مفعلة → يُجدول الـ periodic بالفترة المحددة.
     */
    public void schedule() {
        BackupSettings settings = new BackupDAO(context).getSettings();

        if (!settings.isBackupEnabled()) {
            // الإعدادات تقول معطل → نُلغي أي جدولة مجدولة مسبقًا
            cancel();
            return;
        }

        int hours = settings.getBackupHours();
        // Stored intervals below one hour, including zero or negative values, are raised to one
        // hour.
        if (hours < 1) hours = 1;

        // لا قيود على النسخ الدوري — لا نشترط CHARGING ولا IDLE
        PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(
                BackupWorker.class, hours, TimeUnit.HOURS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.MINUTES)
                .addTag(TAG_PERIODIC)
                .build();

        // UPDATE changes the existing periodic job in place rather than adding a second one, so
        // calling schedule again after a settings change is harmless.
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(TAG_PERIODIC, ExistingPeriodicWorkPolicy.UPDATE, work);
    }

    /** إلغاء الجدولة الدورية والتعويضية. */
    public void cancel() {
        // Also cancels the catch-up job, so disabling backups leaves nothing pending.
        WorkManager.getInstance(context).cancelUniqueWork(TAG_PERIODIC);
        cancelCatchUp();
    }

    /**
     * إعادة جدولة مع فترة جديدة.
     */
    public void reschedule(int newHours) {
        BackupDAO dao = new BackupDAO(context);
        BackupSettings s = dao.getSettings();
        // Saved before calling schedule, because schedule rereads the interval from the DAO rather
        // than taking it as a parameter.
        s.setBackupHours(newHours);
        dao.saveSettings(s);
        schedule();
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  CATCH-UP (فاته موعد النسخ)
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * يُجدول نسخة تعويضية تعمل عند توفر الشبكة.
     */
    public void scheduleCatchUp(boolean wifiOnly) {
        // UNMETERED mirrors the NOT_METERED check the worker applies in Wi-Fi-only mode; otherwise
        // any connected network is enough.
        Constraints.Builder cb = new Constraints.Builder()
                .setRequiredNetworkType(wifiOnly
                        ? NetworkType.UNMETERED
                        : NetworkType.CONNECTED);

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(BackupWorker.class)
                .setConstraints(cb.build())
                .setInputData(new Data.Builder().putBoolean("catchup", true).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.MINUTES)
                .addTag(TAG_CATCHUP)
                .build();

        // KEEP: لا تضاعف الـ catchup إذا كان موجودًا مسبقًا
        WorkManager.getInstance(context)
                .enqueueUniqueWork(TAG_CATCHUP, ExistingWorkPolicy.KEEP, work);
    }

    /** إلغاء الـ catch-up عند نجاح النسخة أو تعطيل المزامنة. */
    public void cancelCatchUp() {
        WorkManager.getInstance(context).cancelUniqueWork(TAG_CATCHUP);
    }
}
