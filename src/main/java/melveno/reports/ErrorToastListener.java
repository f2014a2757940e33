/*
 * Turns a failed Volley request into a long toast, showing the most specific detail it has: the
 * HTTP status first, then the underlying cause, then the error message, and otherwise a fixed
 * fallback text.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that displays the HTTP status code, root cause, or message as a Toast.
 */
public final class ErrorToastListener implements Response.ErrorListener {
    public final Context context;

    public ErrorToastListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        String errorMessage;
        // A server reply wins over the other details; a 404 reply, for example, is shown as "Error
        // Code: 404" even if a cause is also set.
        if (volleyError.networkResponse != null) {
            errorMessage = "Error Code: " + volleyError.networkResponse.statusCode;
        } else if (volleyError.getCause() != null) {
            errorMessage = volleyError.getCause().toString();
        } else if (volleyError.getMessage() != null) {
            errorMessage = volleyError.getMessage();
        } else {
            errorMessage = "Unknown Error";
        }
        Toast.makeText(this.context, errorMessage, Toast.LENGTH_LONG).show();
    }
}
