/*
 * Any failed request only has its error's stack trace refilled; no retry, message or state change
 * follows.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Refreshes the stack trace of the failed request's error. */
public final class VolleyErrorListener4 implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError err) {
        err.fillInStackTrace();
    }
}
