/*
 * Dismisses the sysdef screen's progress dialog when a Volley request fails, without reporting the
 * error.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that dismisses the progress dialog.
 */
public final class DismissProgressErrorListener implements Response.ErrorListener {
    public final sysdef settings;

    public DismissProgressErrorListener(sysdef settings) {
        this.settings = settings;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError2) {
        volleyError2.fillInStackTrace();
        // Any exception from dismiss, such as one from a dialog that is null, is swallowed, so a
        // failed request never crashes here.
        try {
            settings.progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
