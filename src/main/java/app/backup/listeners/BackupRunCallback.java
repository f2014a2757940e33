/* Receives the result of "back up now" and hands it to BackupResultUpdater on the UI thread. */
package app.backup.listeners;

import melveno.mis.melveno.backup.core.BackupEngine;
import melveno.mis.melveno.backup.core.BackupManager;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;

public final class BackupRunCallback implements BackupManager.BackupCallback {
    public final BackupSettingsActivity activity;
    public final boolean useTelegram;

    public BackupRunCallback(BackupSettingsActivity activity, boolean useTelegram) {
        this.activity = activity;
        this.useTelegram = useTelegram;
    }

    @Override
    public void onResult(BackupEngine.Result result, String message) {
        activity.mainHandler.post(new BackupResultUpdater(activity, result, useTelegram, message));
    }
}
