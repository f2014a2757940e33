/*
 * Volley error handler for the settings request, which only tries to dismiss
 * activity.pd and ignores any exception the dismiss throws.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Closes the settings progress dialog when the request fails.
 */
public final class SettingsErrorListener implements Response.ErrorListener {
    public final syssetting activity;

    public SettingsErrorListener(syssetting activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.fillInStackTrace();
        try {
            activity.pd.dismiss();
        } catch (Exception ignored) {
        }
    }
}
