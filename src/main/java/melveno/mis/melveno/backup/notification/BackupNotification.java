/*
 * Posts backup outcome notifications through one channel that the constructor creates. Success,
 * failure and not-done messages all go through showNotification under a single fixed id, so each
 * new one replaces the previous and cancel clears it. Failure text passes through friendly, which
 * turns raw exception messages into fixed Arabic messages for the user. A separate ongoing
 * progress notification is only built here and handed back to the caller.
 */
package melveno.mis.melveno.backup.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Manages all backup-related Android notifications.
 */
public class BackupNotification {

    /**
     * Shared by the channel created in the constructor and by every builder, so all notifications
     * land on that channel.
     */
    private static final String CHANNEL_ID   = "melveno_backup_channel";
    /**
     * One id for every outcome notification, so a failure overwrites an earlier success instead of
     * stacking.
     */
    private static final int    NOTIF_ID_LOG = 9001;

    public final Context context;

    public BackupNotification(Context context) {
        // Keeps the application context, so this object does not hold on to a short-lived caller
        // context.
        this.context = context.getApplicationContext();
        NotificationChannel ch = new NotificationChannel(
                CHANNEL_ID,
                "النسخ الاحتياطي",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        ch.setDescription("إشعارات عمليات النسخ الاحتياطي");
        ch.enableVibration(false);
        ch.setShowBadge(false);
        NotificationManager manager = this.context.getSystemService(NotificationManager.class);
        if (manager != null) {
            // Runs on every construction; creating a channel whose id already exists leaves the
            // existing one in place rather than making a duplicate.
            manager.createNotificationChannel(ch);
        }
    }

    // ── Core send ─────────────────────────────────────────────────────+

    public final void showNotification(String title, String message, boolean isError) {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(isError
                        ? android.R.drawable.ic_dialog_alert
                        : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        try {
            // Posting can throw when the notification permission is denied; the error is
            // swallowed, so callers never see a failure here.
            NotificationManagerCompat.from(context).notify(NOTIF_ID_LOG, nb.build());
        } catch (SecurityException ignored) {
            // POST_NOTIFICATIONS not granted — silently skip
        }
    }

    // ── Public API ────────────────────────────────────────────────────+

    public void showSuccess(String detail, String backupId) {
        // Shows detail and backupId joined by a dash; a null argument appears as the text null.
        showNotification("تم النسخ الاحتياطي بنجاح",
                detail + " — " + backupId, false);
    }

    public void showFailure(String errorMessage) {
        showNotification("فشل النسخ الاحتياطي",
                friendly(errorMessage), true);
    }

    public void showNotDone(String reason) {
        showNotification("لم يتم النسخ الاحتياطي", reason, true);
    }

    /**
     * Returns a silent, ongoing progress notification.
     */
    public android.app.Notification buildProgressNotification() {
        // Built on the same channel but not posted here; being ongoing, it cannot be swiped away.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setContentTitle("جاري النسخ الاحتياطي…")
                .setContentText("يُرجى الانتظار")
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    /** Cancels the log notification. */
    public void cancel() {
        try {
            NotificationManagerCompat.from(context).cancel(NOTIF_ID_LOG);
        } catch (Exception ignored) {}
    }

    // ── Friendly error mapping ────────────────────────────────────────+

    /**
     * Converts a raw exception message into a user-friendly RTL string.
     * Known network error patterns map to explicit Arabic messages.
     */
    public static String friendly(String raw) {
        // Checks run in order and the first match wins; null or blank input gives the generic
        // message.
        if (raw == null || raw.trim().isEmpty()) return "حدث خطأ غير متوقع";
        if (raw.contains("UnknownHost")
                || raw.contains("Unable to resolve host")
                || raw.contains("ConnectException")
                || raw.contains("Network is unreachable")
                || raw.contains("SocketException")
                || raw.contains("NetworkError")
                || raw.contains("لا يوجد اتصال")) {
            return "لا يوجد اتصال بالإنترنت";
        }
        // The lowercase match also catches Timeout and TIMEOUT, but not wording such as timed out.
        if (raw.contains("SocketTimeout") || raw.toLowerCase().contains("timeout")) {
            return "انتهت مهلة الاتصال، تحقق من سرعة الإنترنت";
        }
        if (raw.contains("storageQuotaExceeded") || raw.contains("quotaExceeded")) {
            return "مساحة Google Drive ممتلئة";
        }
        // These codes must match exactly, so TOKEN_EXPIRED with any extra text falls through to
        // the later checks.
        if (raw.equals("TOKEN_EXPIRED")) {
            return "انتهت صلاحية الدخول إلى Google، ستتم إعادة المحاولة";
        }
        if (raw.equals("NO_ACCOUNT")) {
            return "لم يتم تسجيل الدخول إلى Google Drive، افتح إعدادات النسخ وسجّل الدخول";
        }
        if (raw.equals("NO_TELEGRAM_CONFIG")) {
            return "إعدادات Telegram غير مكتملة";
        }
        if (raw.contains("UserRecoverableAuth")
                || raw.contains("NeedPermission")
                || raw.contains("REFRESH_TOKEN_REVOKED")) {
            return "يجب إعادة تسجيل الدخول إلى Google Drive من إعدادات النسخ";
        }
        // Messages that match nothing are returned unchanged.
        return raw;
    }
}
