/*
 * Runs one of two jobs on the Backuptodrive activity, chosen by the action code given at
 * construction. Action 0 prepares a backup, runs chakbaup on DatabaseHelper.Backup_PATH and then
 * prunes old backups through the activity's backupManager. Any other action shows a warning dialog
 * when no Google Drive account is saved, and passes the same CheckBox to both of its
 * BackupWarningListener buttons.
 */
package melveno.reports;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import melveno.mis.melveno.backup.drive.DriveAuthManager;

public final class DriveBackupRunnable implements Runnable {
    /**
     * Selects the job: 0 runs the backup steps, and every other value shows the Drive warning.
     */
    public final int action;
    public final Backuptodrive activity;

    public DriveBackupRunnable(Backuptodrive backuptodrive, int i) {
        this.action = i;
        this.activity = backuptodrive;
    }

    @Override
    public final void run() {
        Backuptodrive backuptodrive = this.activity;
        switch (this.action) {
            case 0:
                try {
                    // The three steps run in order inside one try, so a failure in prepareBackup
                    // or chakbaup skips the cleanup, and every failure is logged under the same
                    // cleanup message.
                    backuptodrive.prepareBackup();
                    backuptodrive.chakbaup(DatabaseHelper.Backup_PATH);
                    backuptodrive.backupManager.cleanOldBackups();
                } catch (Exception e2) {
                    Log.e("Backuptodrive", "Failed to clean old backups", e2);
                }
                return;
            default:
                // Warn once about the missing Google Drive account unless the user opted out.
                if (backuptodrive.isFinishing() || backuptodrive.isDestroyed()) {
                    return;
                }
                // Mode 0 is private mode; hide_drive_warning defaults to false, so the warning
                // appears until true is stored.
                if (backuptodrive.getSharedPreferences("backup_prefs", Context.MODE_PRIVATE).getBoolean("hide_drive_warning", false)) {
                    return;
                }
                DriveAuthManager authManager = new DriveAuthManager(backuptodrive);
                // A saved Drive account means backups are already linked, so no warning is shown.
                if (authManager.hasSavedAccount()) {
                    return;
                }
                CheckBox checkBox = new CheckBox(backuptodrive);
                checkBox.setText("لا تُظهر هذه الرسالة مرة أخرى");
                // Right-to-left, matching the Arabic label.
                checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                checkBox.setPadding(32, 16, 32, 16);
                // The dialog is not cancelable, so the user must pick a button: code 0 for the
                // enable button and code 1 for the later button.
                new AlertDialog.Builder(backuptodrive).setTitle("⚠ تفعيل النسخ الاحتياطي").setMessage("لم يتم ربط حساب Google Drive بعد.\n\nالنسخ الاحتياطي يحمي بيانات مبيعاتك وعملائك وفواتيرك من الضياع في حالة تعطل الجهاز أو فقدانه أو إعادة ضبطه.\n\nيُنصح بشدة بتفعيل النسخ الاحتياطي التلقائي لحماية بياناتك.").setView(checkBox).setPositiveButton("تفعيل النسخ الآن", new BackupWarningListener(backuptodrive, checkBox, 0)).setNegativeButton("لاحقاً", new BackupWarningListener(backuptodrive, checkBox, 1)).setCancelable(false).show();
                return;
        }
    }
}
