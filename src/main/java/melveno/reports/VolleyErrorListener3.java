/*
 * Volley error listener that only refills the error's stack trace; nothing is logged or shown to
 * the user.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorListener3 implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError ex) {
        ex.fillInStackTrace();
    }
}
