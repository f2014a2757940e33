/*
 * Positive button of the backup screen's "sign-in needed" dialogs: code 2 opens the Telegram
 * setup, every other code starts the Google Drive sign-in.
 */
package app.backup.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.mis.melveno.backup.ui.TelegramSetupActivity;

public final class BackupDialogClickListener implements DialogInterface.OnClickListener {
    public final BackupSettingsActivity activity;
    public final int mode;

    public BackupDialogClickListener(BackupSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 2) {
            activity.startActivity(new Intent(activity, TelegramSetupActivity.class));
        } else {
            activity.startDriveLogin(false);
        }
    }
}
