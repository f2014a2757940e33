/*
 * Logs Volley request failures: the HTTP status and response body when the server answered,
 * otherwise the error's own description.
 */
package melveno.reports;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorLogger2 implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        if (error.networkResponse != null) {
            Log.e("VOLLEY_ERROR", "Code: " + error.networkResponse.statusCode);
            // The body bytes are decoded with the platform default charset.
            Log.e("VOLLEY_ERROR", "Body: " + new String(error.networkResponse.data));
        } else {
            Log.e("VOLLEY_ERROR", "Error: " + error.toString());
        }
    }
}
