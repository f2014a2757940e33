/* Reads the backup log off the UI thread and shows it in the history list (or the empty text). */
package app.backup.listeners;

import android.view.View;

import java.util.List;

import melveno.mis.melveno.backup.model.BackupLog;
import melveno.mis.melveno.backup.ui.BackupHistoryActivity;

public final class LoadHistoryTask implements Runnable {
    public final BackupHistoryActivity activity;
    public final int mode;

    public LoadHistoryTask(BackupHistoryActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        final List<BackupLog> logs = activity.backupDao.getAllLogs();
        activity.mainHandler.post(() -> {
            activity.adapter.setItems(logs);
            activity.emptyView.setText(logs.isEmpty() ? "لا توجد نسخ سابقة" : "");
            activity.emptyView.setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
