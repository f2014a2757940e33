/*
 * Wraps a gateway listener so Volley's JSON object result reaches it as the object's string form.
 */
package melveno.mis.melveno.api.getway;

import com.android.volley.Response;

import org.json.JSONObject;

public final class GatewayStringListener implements Response.Listener {
    public final GatewayResponse.Listener delegate;

    public GatewayStringListener(GatewayResponse.Listener listener) {
        this.delegate = listener;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        // The cast requires a JSONObject result; any other type throws ClassCastException.
        this.delegate.onResponse(((JSONObject) obj).toString());
    }
}
