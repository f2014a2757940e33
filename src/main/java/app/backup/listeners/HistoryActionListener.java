/*
 * Row actions of the backup history list: code 0 restores the backup the row logged (after a
 * confirmation), code 1 deletes the row from the log and reloads the list.
 */
package app.backup.listeners;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import melveno.mis.melveno.backup.model.BackupLog;
import melveno.mis.melveno.backup.restore.RestoreManager;
import melveno.mis.melveno.backup.ui.BackupHistoryActivity;

public final class HistoryActionListener {
    public final BackupHistoryActivity activity;
    public final int mode;

    public HistoryActionListener(BackupHistoryActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void onAction(BackupLog log) {
        final BackupHistoryActivity a = activity;
        if (mode == 0) {
            new AlertDialog.Builder(a)
                    .setTitle("استرجاع نسخة")
                    .setMessage("سيتم استبدال البيانات الحالية بالنسخة " + log.getFileName() + "، متابعة؟")
                    .setPositiveButton("استرجاع", (d, w) -> a.restoreManager.restoreFromLog(log, new RestoreManager.RestoreCallback() {
                        @Override
                        public void onSuccess() {
                            a.mainHandler.post(() -> Toast.makeText(a, "تم الاسترجاع بنجاح", Toast.LENGTH_LONG).show());
                        }

                        @Override
                        public void onFailure(String error) {
                            a.mainHandler.post(() -> Toast.makeText(a, "فشل الاسترجاع: " + error, Toast.LENGTH_LONG).show());
                        }
                    }))
                    .setNegativeButton("إلغاء", null)
                    .show();
        } else {
            a.executor.submit(() -> {
                a.backupDao.deleteLog(log.getId());
                new LoadHistoryTask(a, 0).run();
            });
        }
    }
}
