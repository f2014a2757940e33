/*
 * Volley error callback that only refreshes the error's stack trace; nothing is shown, logged or
 * retried.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorListener6 implements Response.ErrorListener {
    @Override public final void onErrorResponse(VolleyError error) {
        error.fillInStackTrace();
    }
}
