/*
 * App helper kept under a library package name: a task that finishes backup work. 8: on the main
 * thread, a restore failed (owner is the RestoreResultCallback, a its progress dialog, b the error);
 * 9: on the executor, check the Telegram bot token (owner is the TelegramSetupActivity, a the token,
 * b the chat id) and hand the outcome to BackupResultUpdater on the main thread, which saves both
 * when the check passed.
 */
package androidx.emoji2.text;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.backup.listeners.BackupResultUpdater;
import app.backup.listeners.RestoreResultCallback;
import melveno.mis.melveno.backup.ui.TelegramSetupActivity;

public final class BackupWorkTask implements Runnable {
    public final Object owner;
    public final Object a;
    public final Object b;
    public final int mode;

    public BackupWorkTask(Object owner, Object a, Object b, int mode) {
        this.owner = owner;
        this.a = a;
        this.b = b;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 8) {
            RestoreResultCallback cb = (RestoreResultCallback) owner;
            ((ProgressDialog) a).dismiss();
            cb.activity.btnRestore.setEnabled(true);
            Toast.makeText(cb.activity, "فشلت الاستعادة: " + b, Toast.LENGTH_LONG).show();
            return;
        }
        TelegramSetupActivity act = (TelegramSetupActivity) owner;
        act.mainHandler.post(new BackupResultUpdater(act, act.backupHelper.verifyCredentials((String) a, (String) b), (String) a, (String) b));
    }
}
