/*
 * Gives Volley a fixed policy for requests from the syssetting screen. Whatever the mode, it
 * reports a 30000 ms timeout and a retry count of 30000. Each retry call shows a failure toast and
 * dismisses the screen's progress dialog, then rethrows the error so that Volley ends the request
 * instead of retrying.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public final class VolleyRetryPolicy implements RetryPolicy {
    public final syssetting settingsActivity;
    public final Context context;
    public final int mode;

    public VolleyRetryPolicy(syssetting settingsActivity, Context context, int mode) {
        this.mode = mode;
        this.settingsActivity = settingsActivity;
        this.context = context;
      }

    @Override
    public final int getCurrentTimeout() {
        // Both branches return the same value, so mode changes neither the timeout nor the retry
        // count.
        switch (mode) {
            case 0:
            return 30000;
            default:
            return 30000;
            }
    }

    @Override
    public final int getCurrentRetryCount() {
        switch (mode) {
            case 0:
            return 30000;
            default:
            return 30000;
            }
    }

    @Override
    public final void retry(VolleyError error) throws VolleyError {
        switch (mode) {
            case 0:
        // Any failure here, such as a null progress dialog, is swallowed so that retry still
        // rethrows the original error.
        try {
            Toast.makeText(this.context, "\u0641\u0634\u0644 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u062d\u0627\u0648\u0644 \u0645\u0631\u0647 \u0627\u062e\u0631\u064a", 1).show();
            this.settingsActivity.pd.dismiss();
        } catch (Exception e) {
        }
        break;
        default:
        try {
            Toast.makeText(this.context, "\u0641\u0634\u0644 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u062d\u0627\u0648\u0644 \u0645\u0631\u0647 \u0627\u062e\u0631\u064a", 1).show();
            this.settingsActivity.pd.dismiss();
        } catch (Exception e) {
        }
        }
        throw error;
    }
}
