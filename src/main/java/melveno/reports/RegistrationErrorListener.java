/*
 * Volley error callback for MPOSREGUP. It only closes the progress dialog, so the user sees no
 * error message.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Volley error listener that dismisses the screen's progress dialog. */
public final class RegistrationErrorListener implements Response.ErrorListener {

    public final MPOSREGUP activity;

    public RegistrationErrorListener(MPOSREGUP activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
                error.fillInStackTrace();
                // Any exception from dismiss, such as a null dialog, is caught here so it does not
                // leave the callback.
                try { activity.progressDialog.dismiss(); } catch (Exception ignored) {}
    }
}
