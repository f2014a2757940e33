/*
 * Handles a failed Volley request for syssetting by closing its progress dialog pd. Any exception
 * from that is ignored, and the error is not shown.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SyncErrorListener implements Response.ErrorListener {
    public final syssetting settings;

    public SyncErrorListener(syssetting settings) {
        this.settings = settings;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // fillInStackTrace only records the current stack in the error object; nothing is logged.
        error.fillInStackTrace();
        try {
            this.settings.pd.dismiss();
        } catch (Exception e) {
        }


    }
}
