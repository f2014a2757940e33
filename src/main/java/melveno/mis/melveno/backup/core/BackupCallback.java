/*
 * Two-step form of BackupManager.BackupCallback used by the scheduled worker: progress text and
 * the final outcome. The manager's single onResult call is the completion.
 */
package melveno.mis.melveno.backup.core;

public interface BackupCallback extends BackupManager.BackupCallback {
    void onProgress(String message);

    void onComplete(BackupEngine.Result result, String message);

    @Override
    default void onResult(BackupEngine.Result result, String message) {
        onComplete(result, message);
    }
}
