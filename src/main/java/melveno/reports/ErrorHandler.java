/*
 * Volley error listener for propur that only closes the activity's progress dialog when a request
 * fails; the error is not shown to the user.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorHandler implements Response.ErrorListener {
    public final propur activity;

    public ErrorHandler(propur propurVar) {
        this.activity = propurVar;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        volleyError.fillInStackTrace();
        try {
            // A failed dismiss is ignored, so the handler never throws back into Volley.
            this.activity.progressDialog.dismiss();
        } catch (Exception unused) {
        }
    }
}
