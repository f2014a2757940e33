/*
 * Logs failed Volley requests under the tag VOLLEY_ERROR.
 */
package melveno.reports;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorLogger3 implements Response.ErrorListener {

    public VolleyErrorLogger3() {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // When the server replied, both the status code and the raw body are logged. The body
        // bytes are decoded with the platform default charset.
        if (error.networkResponse != null) {

            Log.e("VOLLEY_ERROR", "Code: " + error.networkResponse.statusCode);
            Log.e("VOLLEY_ERROR", "Body: " + new String(error.networkResponse.data));

        } else {

            // No response arrived, for example on a timeout or no connection, so only the error's
            // own description is logged.
            Log.e("VOLLEY_ERROR", "Error: " + error.toString());

        }

    }

}
