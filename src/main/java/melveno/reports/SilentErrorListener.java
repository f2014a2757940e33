/*
 * A Volley error listener that discards every error without logging it or showing it.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SilentErrorListener implements Response.ErrorListener {

 @Override
 public final void onErrorResponse(VolleyError volleyError) {
 }
}
