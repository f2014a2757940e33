/*
 * Applies a sign-in result to DriveLoginActivity, reached through the holder's loginActivity field
 * rather than stored directly. The same message field holds the error text in mode 0 and, in other
 * modes, the text shown after a successful sign-in. run touches views, so it has to execute on the
 * thread that owns them.
 */
package app.backup.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import melveno.mis.melveno.backup.ui.DriveLoginActivity;

/**
 * Updates {@link DriveLoginActivity} after a sign-in attempt:
 * mode 0 shows the error, otherwise finishes with a success result.
 */
public final class DriveLoginResultTask implements Runnable {

    public final int mode;
    public final DriveAuthListener holder;
    public final String message;

    public DriveLoginResultTask(DriveAuthListener holder, String errorMsg, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.message = errorMsg;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                DriveLoginActivity a = holder.loginActivity;
                a.progressBar.setVisibility(View.GONE);
                // Sign-in is re-enabled so the user can retry, and the activity stays open.
                a.signInButton.setEnabled(true);
                a.statusText.setText("فشل: " + message);
                return;
            }
            default: {
                DriveLoginActivity a = holder.loginActivity;
                a.progressBar.setVisibility(View.GONE);
                Toast.makeText(a, "✓ تم تسجيل الدخول: " + message, Toast.LENGTH_SHORT).show();
                Intent result = new Intent();
                // RESULT_OK plus a success extra set to true lets the caller confirm sign-in from
                // the returned intent.
                result.putExtra("success", true);
                a.setResult(Activity.RESULT_OK, result);
                a.finish();
            }
        }
    }
}
