/*
 * Runs on MPOSREG's UI thread when the verification e-mail was sent: closes the progress dialog
 * and says so.
 */
package melveno.reports;

import android.widget.Toast;

public final class AyaOtpOk implements Runnable {
    public final MPOSREG activity;

    public AyaOtpOk(MPOSREG activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
        }
        Toast.makeText(activity.getApplicationContext(), "تم إرسال البريد بنجاح", Toast.LENGTH_LONG).show();
    }
}
