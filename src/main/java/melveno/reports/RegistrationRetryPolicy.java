/*
 * Volley retry policy for MPOSREGUP requests that reports a failed connection to the user. kind is
 * stored, but every branch of each method behaves the same, so its value does not change
 * behaviour. Each attempt gets a 30-second timeout, and every retry callback shows a long toast
 * and closes the registration progress dialog.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public final class RegistrationRetryPolicy implements RetryPolicy {
    public final int kind;
    public final MPOSREGUP activity;

    public RegistrationRetryPolicy(MPOSREGUP registrationActivity, int kind) {
        this.kind = kind;
        this.activity = registrationActivity;
    }

    @Override
    public final int getCurrentRetryCount() {
        switch (this.kind) {
            case 0:
                return 30000;
            case 1:
                return 30000;
            default:
                return 30000;
        }
    }

    @Override
    public final int getCurrentTimeout() {
        // 30000 ms, i.e. 30 seconds, per attempt for every kind.
        switch (this.kind) {
            case 0:
                return 30000;
            case 1:
                return 30000;
            default:
                return 30000;
        }
    }

    @Override
    public final void retry(VolleyError volleyError) throws VolleyError {
        switch (this.kind) {
            case 0:
                // Any exception from showing the toast or dismissing progressDialog is ignored.
                try {
                    MPOSREGUP mposregup = this.activity;
                    Toast.makeText(mposregup, "فشل الاتصال حاول مره اخري", 1).show();
                    mposregup.progressDialog.dismiss();
                    // The VolleyError is then rethrown so the request fails to the error listener.
                } catch (Exception ignored) {
                }
                throw volleyError;
            case 1:
                try {
                    MPOSREGUP mposregup = this.activity;
                    Toast.makeText(mposregup, "فشل الاتصال حاول مره اخري", 1).show();
                    mposregup.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                throw volleyError;
            default:
                try {
                    MPOSREGUP mposregup = this.activity;
                    Toast.makeText(mposregup, "فشل الاتصال حاول مره اخري", 1).show();
                    mposregup.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                throw volleyError;
        }
    }
}
