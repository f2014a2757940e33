/*
 * Reacts to a backup request failure only by refreshing the error's stack trace.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error listener that does not report the error.
 */
public final class BackupErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        error.fillInStackTrace();
    }
}
