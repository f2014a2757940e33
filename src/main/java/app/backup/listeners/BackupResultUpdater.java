/*
 * Turns the outcome of a finished background job into screen updates for one of two activities,
 * chosen by which constructor built the object. Each constructor fixes mode and packs its
 * arguments into the same four shared fields. run reads those fields back according to mode, so
 * the field names match their content only in mode 0. Nothing happens until run is called, and run
 * touches views and shows toasts, so it must run on the thread that owns the activity's views.
 */
package app.backup.listeners;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import melveno.mis.melveno.backup.core.BackupEngine;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.mis.melveno.backup.ui.TelegramSetupActivity;

/**
 * Runs on the UI thread after a background task finishes.
 * Mode 0: result of a manual backup in {@link BackupSettingsActivity}.
 * Mode 1: result of verifying Telegram credentials in {@link TelegramSetupActivity}.
 */
public final class BackupResultUpdater implements Runnable {

    /**
     * 0 for a manual backup result on the settings screen, 1 for a Telegram credential check; any
     * value other than 0 takes the second branch of run.
     */
    public final int mode;
    public final AppCompatActivity activity;
    public final Object result;
    public final boolean useTelegram;
    public final String errorCode;

    public BackupResultUpdater(BackupSettingsActivity activity, BackupEngine.Result result,
                               boolean useTelegram, String errorCode) {
        this.mode = 0;
        this.activity = activity;
        this.result = result;
        this.useTelegram = useTelegram;
        this.errorCode = errorCode;
    }

    /**
     * Reuses the mode-0 fields: the verification flag goes into useTelegram, the bot token into
     * errorCode and the chat ID into result, which run casts back to String.
     */
    public BackupResultUpdater(TelegramSetupActivity activity, boolean result,
                               String botToken, String chatId) {
        this.mode = 1;
        this.activity = activity;
        this.useTelegram = result;
        this.errorCode = botToken;
        this.result = chatId;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                BackupSettingsActivity a = (BackupSettingsActivity) activity;
                // The button is re-enabled and its label reset before any outcome branch, so every
                // path, failures included, leaves the button usable again.
                a.btnBackupNow.setEnabled(true);
                a.btnBackupNow.setText("رفع نسخة الآن");

                if (result == BackupEngine.Result.SUCCESS) {
                    Toast.makeText(a, useTelegram ? "✓ تم الرفع إلى Telegram" : "✓ تم الرفع إلى Google Drive", Toast.LENGTH_SHORT).show();
                    a.loadSettingsIntoViews();
                } else if (result == BackupEngine.Result.SKIPPED) {
                    Toast.makeText(a, "لم تتغير البيانات", Toast.LENGTH_SHORT).show();
                } else if ("NO_ACCOUNT".equals(errorCode) || errorCode != null && errorCode.contains("REFRESH_TOKEN_REVOKED")) {
                    new AlertDialog.Builder(a)
                            .setTitle("تسجيل الدخول مطلوب")
                            .setMessage("يرجى تسجيل الدخول إلى Google Drive.")
                            .setPositiveButton("تسجيل الدخول", new BackupDialogClickListener(a, 1))
                            .setNegativeButton("إلغاء", null)
                            .show();
                } else if ("NO_TELEGRAM_CONFIG".equals(errorCode)) {
                    Toast.makeText(a, "يرجى إعداد Telegram أولاً", Toast.LENGTH_LONG).show();
                } else {
                    // Every other outcome lands here; a null errorCode is shown as the text null
                    // by string concatenation.
                    Toast.makeText(a, "فشل: " + errorCode, Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                TelegramSetupActivity a = (TelegramSetupActivity) activity;
                a.verifyButton.setEnabled(true);
                a.verifyButton.setText("تحقق وحفظ");
                // In this mode useTelegram carries the verification outcome. Credentials are saved
                // only on success, and the screen then closes with RESULT_OK so the activity that
                // started it can react.
                if (useTelegram) {
                    a.backupHelper.saveCredentials(errorCode, (String) result);
                    Toast.makeText(a, "✓ تم التحقق والحفظ بنجاح", Toast.LENGTH_SHORT).show();
                    a.setResult(Activity.RESULT_OK);
                    a.finish();
                } else {
                    Toast.makeText(a, "فشل التحقق — تأكد من صحة Bot Token", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
