/*
 * Passes a Volley success result on to a gateway listener as the JSON object's string form.
 */
package melveno.mis.melveno.api.getway;

import com.android.volley.Response;

import org.json.JSONObject;

public final class JsonObjectToStringListener implements Response.Listener {
    public final GatewayResponse.Listener delegate;

    public JsonObjectToStringListener(GatewayResponse.Listener listener) {
        this.delegate = listener;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        // Throws ClassCastException if Volley delivers anything other than a JSONObject.
        this.delegate.onResponse(((JSONObject) obj).toString());
    }
}
