/*
 * Carries RestoreManager's list query back to the settings screen by posting each outcome as a
 * task to the activity's mainHandler, so neither callback touches views itself.
 */
package app.backup.listeners;

import java.util.List;

import melveno.mis.melveno.backup.restore.RestoreManager;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;

/**
 * Receives the list of available backups and hands the result to the UI thread.
 */
public final class BackupListCallback implements RestoreManager.ListCallback {

    public final BackupSettingsActivity activity;

    public BackupListCallback(BackupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onList(List items) {
        // The items or the error message travel in the posted task together with this callback;
        // the last constructor argument tells the two cases apart.
        activity.mainHandler.post(new androidx.activity.MainThreadResultTask(this, items, 20));
    }

    @Override
    public void onError(String message) {
        activity.mainHandler.post(new androidx.activity.MainThreadResultTask(this, message, 19));
    }
}
