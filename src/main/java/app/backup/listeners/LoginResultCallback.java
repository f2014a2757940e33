/*
 * Receives the result of the admin login started from the backup settings screen. Success disables
 * the restore button, and an error is shown as a short Toasty error toast.
 */
package app.backup.listeners;

import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.reports.synctopc;

public final class LoginResultCallback implements synctopc.LoginCallback {

    public final BackupSettingsActivity activity;

    public LoginResultCallback(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String adminName) {
        // Neither method posts to mainHandler, so both run on whatever thread loginSettingadmin
        // calls them from.
        activity.btnRestore.setEnabled(false);
    }

    @Override
    public void onError(String error) {
        Toasty.error(activity, error, Toast.LENGTH_SHORT, true).show();
    }
}
