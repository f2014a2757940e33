/*
 * A backup job queued on BackupManager's single executor: mode 0 is the manual "back up now",
 * mode 1 the automatic run; both take the provider chosen in the settings.
 */
package tasks;

import melveno.mis.melveno.backup.core.BackupManager;

public final class BackupRunnable implements Runnable {
    public final BackupManager manager;
    public final BackupManager.BackupCallback callback;
    public final int mode;

    public BackupRunnable(BackupManager manager, BackupManager.BackupCallback callback, int mode) {
        this.manager = manager;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        manager.runBackupByProvider(callback);
    }
}
