/*
 * Converts a Volley JSON success result to its string form and hands that string to the wrapped
 * gateway listener.
 */
package melveno.mis.melveno.api.getway;

import com.android.volley.Response;

import org.json.JSONObject;

public final class StringResponseListener implements Response.Listener {
    public final GatewayResponse.Listener delegate;

    public StringResponseListener(GatewayResponse.Listener listener) {
        this.delegate = listener;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        // A result that is not a JSONObject throws ClassCastException.
        this.delegate.onResponse(((JSONObject) obj).toString());
    }
}
