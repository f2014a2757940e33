/* Shows a restore's progress (stage text and percent) in the settings screen's progress dialog. */
package callbacks;

import android.app.ProgressDialog;

import melveno.mis.melveno.backup.restore.RestoreManager;
import melveno.mis.melveno.backup.ui.BackupSettingsActivity;

public final class ProgressListener implements RestoreManager.ProgressCallback {
    public final BackupSettingsActivity activity;
    public final ProgressDialog dialog;
    public final int mode;

    public ProgressListener(BackupSettingsActivity activity, ProgressDialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onProgress(int stage, int percent, String message) {
        activity.mainHandler.post(() -> {
            if (message != null) dialog.setMessage(message);
            // -1 means the percent is not known; the bar keeps its value.
            if (percent >= 0) dialog.setProgress(percent);
        });
    }
}
