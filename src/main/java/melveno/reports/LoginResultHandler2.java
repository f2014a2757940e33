/*
 * Receives the outcome of a synctopc login. An error shows a Toasty error toast with the message
 * and closes the progress dialog. Success runs the supplied action and then closes the dialog, but
 * only while the activity is still alive.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

public final class LoginResultHandler2 implements synctopc.LoginCallback {
    public final AppCompatActivity activity;
    public final Runnable onSuccessAction;
    public final AlertDialog progressDialog;

    public LoginResultHandler2(AppCompatActivity appCompatActivity, Runnable runnable, AlertDialog alertDialog) {
        this.activity = appCompatActivity;
        this.onSuccessAction = runnable;
        this.progressDialog = alertDialog;
    }

    @Override
    public final void onError(String str) {
        // The final true shows the error icon.
        Toasty.error(this.activity, str, Toast.LENGTH_SHORT, true).show();
        this.progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(String str) {
        AppCompatActivity appCompatActivity = this.activity;
        try {
            // A finishing or destroyed activity gets neither the action nor the dismiss, so the
            // dialog is left untouched. If the action throws, the exception is printed and the
            // dismiss after it is skipped.
            if (!appCompatActivity.isFinishing()) {
                if (!appCompatActivity.isDestroyed()) {
                    this.onSuccessAction.run();
                    this.progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
