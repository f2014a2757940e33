/*
 * Applies the result of a MPOSMainActivity backup once the work is done, shutting down the
 * executor in both cases. Success needs the flag set and no exception. It clears session globals,
 * cancels pending RetrofitClient requests, removes "start_time" from prefs, dismisses the dialog
 * and closes every activity of the task.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;

public final class BackupFinishRunnable implements Runnable {
    public final MPOSMainActivity activity;
    public final ExecutorService executor;
    public final boolean success;
    public final Exception error;
    public final AlertDialog dialog;
    public final View button;

    public BackupFinishRunnable(MPOSMainActivity a, ExecutorService exec,
                         boolean success, Exception error, AlertDialog dialog, View button) {
        this.activity = a;
        this.executor = exec;
        this.success = success;
        this.error = error;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void run() {
        MPOSMainActivity a = this.activity;
        executor.shutdown();
        if (success && error == null) {
            MPOSStatic.bdata = "";
            MPOSStatic.bdlistc = 0;
            MPOSStatic.logged = false;
            MPOSStatic.mainload = false;
            RetrofitClient.cancelAllRequests();
            a.prefs.edit().remove("start_time").apply();
            dialog.dismiss();
            a.finishAffinity();
        } else {
            // On failure the button is enabled again for another try, and the toast distinguishes
            // an exception from a plain false result.
            button.setEnabled(true);
            String msg = error != null
                    ? "حدث خطأ أثناء إنشاء النسخة الاحتياطية"
                    : "فشل إنشاء النسخة الاحتياطية";
            Toast.makeText(a, msg, Toast.LENGTH_LONG).show();
        }
    }
}
