/*
 * Handles a button of a backup warning dialog on Backuptodrive. When the warning check box is
 * ticked it stores a flag to hide the warning, and in mode 0 it then opens the backup settings
 * screen. The button pressed is ignored; only mode decides.
 */
package melveno.reports;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import melveno.mis.melveno.backup.ui.BackupSettingsActivity;

public final class BackupWarningListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Backuptodrive backup;
    public final CheckBox warningBox;

    public BackupWarningListener(Backuptodrive backup, CheckBox warningBox, int mode) {
        this.mode = mode;

        this.backup = backup;
        this.warningBox = warningBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (mode) {
            case 0: {
                int i = Backuptodrive.REQUEST_CODE_RESOLUTION;
                backup.getClass();

                if (warningBox.isChecked()) {
                    // The flag goes to the private preferences file backup_prefs; apply writes in
                    // the background, so the activity starts without waiting for the flag to be
                    // saved.
                    backup.getSharedPreferences("backup_prefs", Context.MODE_PRIVATE).edit().putBoolean("hide_drive_warning", true).apply();
                }

                backup.startActivity(new Intent(backup, BackupSettingsActivity.class));
                break;
            }
            default: {
                int i = Backuptodrive.REQUEST_CODE_RESOLUTION;
                backup.getClass();

                if (warningBox.isChecked()) {
                    backup.getSharedPreferences("backup_prefs", Context.MODE_PRIVATE).edit().putBoolean("hide_drive_warning", true).apply();
                }
                break;
            }
        }
    }
}
