/*
 * Drives the buttons of the backup settings screen by reading and writing the activity's fields
 * directly: its radio group, checkboxes, seek bars, settings object, DAO, scheduler and managers.
 * The backup and restore paths first check that the chosen provider is ready, and offer a dialog
 * if it is not. They then disable the relevant button and pass a callback to an asynchronous
 * manager. Save copies every control into settings, persists them, and then schedules or cancels
 * periodic backups.
 */
package app.backup.listeners;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import melveno.reports.MPOSStatic;
import melveno.reports.R;
import melveno.mis.melveno.backup.ui.BackupHistoryActivity;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.mis.melveno.backup.ui.TelegramSetupActivity;

/**
 * Button handler for {@link BackupSettingsActivity}.
 * Mode 0: Drive login, 1: Telegram setup, 2: backup now, 3: restore,
 * 4: backup history, other: save settings.
 */
public final class BackupSettingsClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; values other than 0 to 4 fall through to saving settings.
     */
    public final int mode;
    public final BackupSettingsActivity activity;

    public BackupSettingsClickListener(BackupSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BackupSettingsActivity a = activity;
        switch (mode) {
            case 0:
                a.startDriveLogin(a.driveAuthManager.hasSavedAccount());
                return;

            case 1:
                // The result returns to the activity's onActivityResult tagged with 5002;
                // TelegramSetupActivity sets RESULT_OK after a verified save, as in
                // BackupResultUpdater mode 1.
                a.startActivityForResult(new Intent(a, TelegramSetupActivity.class), 5002);
                return;

            case 2: {
                int checked = a.rgProvider.getCheckedRadioButtonId();
                // The provider is read from the radio group, not from saved settings, so an
                // unsaved selection still decides where this backup goes.
                boolean useTelegram = checked == R.id.rb_telegram;
                if (useTelegram) {
                    if (!a.telegramBackupHelper.isConfigured()) {
                        new AlertDialog.Builder(a)
                                .setTitle("إعداد Telegram مطلوب")
                                .setMessage("يرجى إعداد Bot Token وChat ID أولاً.")
                                .setPositiveButton("إعداد", new BackupDialogClickListener(a, 2))
                                .setNegativeButton("إلغاء", null)
                                .show();
                        return;
                    }
                } else if (!a.driveAuthManager.hasSavedAccount()) {
                    new AlertDialog.Builder(a)
                            .setTitle("تسجيل الدخول مطلوب")
                            .setMessage("يرجى تسجيل الدخول إلى Google Drive أولاً.")
                            .setPositiveButton("تسجيل الدخول", new BackupDialogClickListener(a, 3))
                            .setNegativeButton("إلغاء", null)
                            .show();
                    return;
                }
                // The chosen provider is written to stored settings before the run starts, so the
                // selection persists even if save is never pressed.
                a.settings.setProvider(useTelegram ? "TELEGRAM" : "DRIVE");
                a.backupDao.saveSettings(a.settings);
                // The button stays disabled and relabelled until BackupResultUpdater mode 0 runs
                // and resets it.
                a.btnBackupNow.setEnabled(false);
                a.btnBackupNow.setText(useTelegram ? "جاري الرفع إلى Telegram…" : "جاري الرفع إلى Drive…");
                a.backupManager.runBackupNow(new BackupRunCallback(a, useTelegram));
                return;
            }

            case 3:
                // There are three cases. If issynctopc is set and the device is online, restore
                // goes through the admin login dialog. Otherwise, unless sysccode trims to 12, the
                // chosen provider's backups are listed directly. When it trims to 12 and the
                // device is online, an inline admin password dialog is shown.
                if (MPOSStatic.issynctopc) {
                    if (a.isNetworkAvailable()) a.showAdminLoginDialog();
                    else Toast.makeText(a, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show();
                } else if (!MPOSStatic.sysccode.trim().equals("12")) {
                    boolean useTelegram = a.rgProvider.getCheckedRadioButtonId() == R.id.rb_telegram;
                    // Unlike backup now, an unconfigured Telegram only gets a toast here, while a
                    // missing Drive account offers a login dialog.
                    if (useTelegram && !a.telegramBackupHelper.isConfigured()) {
                        Toast.makeText(a, "يرجى إعداد Telegram أولاً", Toast.LENGTH_SHORT).show();
                    } else if (!useTelegram && !a.driveAuthManager.hasSavedAccount()) {
                        new AlertDialog.Builder(a)
                                .setTitle("تسجيل الدخول مطلوب")
                                .setMessage("يرجى تسجيل الدخول إلى Google Drive أولاً.")
                                .setPositiveButton("تسجيل الدخول", new BackupDialogClickListener(a, 0))
                                .setNegativeButton("إلغاء", null)
                                .show();
                    } else {
                        // Disabled while the list loads; BackupListCallback receives the list or
                        // an error and posts it to the activity's mainHandler.
                        a.btnRestore.setEnabled(false);
                        BackupListCallback cb = new BackupListCallback(a);
                        if (useTelegram) a.restoreManager.listAvailableBackupsFromTelegram(cb);
                        else a.restoreManager.listAvailableBackupsFromDrive(cb);
                    }
                } else if (a.isNetworkAvailable()) {
                    android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(a);
                    b.setTitle("دخول المدير");
                    LinearLayout layout = new LinearLayout(a);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setPadding(50, 30, 50, 10);
                    TextView admin = new TextView(a);
                    // The user name is fixed text in a TextView, not an editable field;
                    // ButtonClickListener2 receives only the password field.
                    admin.setText("admin");
                    EditText pass = new EditText(a);
                    pass.setHint("كلمة المرور");
                    pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    layout.addView(admin);
                    layout.addView(pass);
                    b.setView(layout);
                    // The null listener is replaced after show by one set directly on the button,
                    // which is reachable once the dialog is shown. A listener attached this way
                    // replaces the default handler, so a click no longer closes the dialog on its
                    // own.
                    b.setPositiveButton("دخول", null);
                    b.setNegativeButton("إلغاء", null);
                    android.app.AlertDialog d = b.create();
                    d.show();
                    d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ButtonClickListener2(a, pass, 0));
                } else {
                    Toast.makeText(a, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show();
                }
                return;

            case 4:
                // History uses the same issynctopc admin gate as restore but has no sysccode
                // check.
                if (MPOSStatic.issynctopc) {
                    if (a.isNetworkAvailable()) a.showAdminLoginDialog();
                    else Toast.makeText(a, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show();
                } else {
                    a.startActivity(new Intent(a, BackupHistoryActivity.class));
                }
                return;

            default:
                a.settings.setBackupEnabled(a.cbBackupEnabled.isChecked());
                a.settings.setBackupOnExit(a.cbBackupOnExit.isChecked());
                a.settings.setAutoDelete(a.cbAutoDelete.isChecked());
                // Seek bar progress starts at zero, so one is added: progress 0 stores 1 hour and
                // progress 23 stores 24, matching the labels that BackupSeekBarListener shows.
                a.settings.setBackupHours(a.sbHours.getProgress() + 1);
                a.settings.setMaxBackups(a.sbMaxBackups.getProgress() + 1);
                a.settings.setProvider(a.rgProvider.getCheckedRadioButtonId() == R.id.rb_telegram ? "TELEGRAM" : "DRIVE");
                a.backupDao.saveSettings(a.settings);
                // Runs after the save, so scheduling follows the enabled flag that was just
                // stored.
                if (a.settings.isBackupEnabled()) a.backupScheduler.schedule();
                else a.backupScheduler.cancel();
                Toast.makeText(a, "تم حفظ الإعدادات", Toast.LENGTH_SHORT).show();
        }
    }
}
