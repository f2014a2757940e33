/*
 * Absorbs Volley request errors: it only refills the error's stack trace, shows nothing and starts
 * nothing.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorListener2 implements Response.ErrorListener {
    public VolleyErrorListener2() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.fillInStackTrace();
    }
}
