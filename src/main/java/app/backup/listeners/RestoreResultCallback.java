/*
 * Carries RestoreManager's restore outcome back to the settings screen. It keeps the progress
 * dialog shown by DialogActionListener mode 0 so that the posted task can act on it.
 */
package app.backup.listeners;

import android.app.ProgressDialog;

import melveno.mis.melveno.backup.restore.RestoreManager;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;

/**
 * Receives the outcome of a restore and hands it to the UI thread.
 */
public final class RestoreResultCallback implements RestoreManager.RestoreCallback {

    public final BackupSettingsActivity activity;
    public final ProgressDialog dialog;

    public RestoreResultCallback(BackupSettingsActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // Success and failure each post a task carrying this callback and the dialog, and failure
        // also carries the error text, so the dialog and views are handled on mainHandler's
        // thread.
        activity.mainHandler.post(new androidx.activity.MainThreadResultTask(this, dialog, 21));
    }

    @Override
    public void onFailure(String error) {
        activity.mainHandler.post(new androidx.emoji2.text.BackupWorkTask(this, dialog, error, 8));
    }
}
