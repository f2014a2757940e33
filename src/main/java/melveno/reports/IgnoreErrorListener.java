/*
 * A Volley error listener that only fills in the error's stack trace, so failed requests otherwise
 * pass silently.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IgnoreErrorListener implements Response.ErrorListener {

	@Override
	public final void onErrorResponse(VolleyError v) {
                v.fillInStackTrace();
	}

}
