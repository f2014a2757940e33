/*
 * Builds a Volley JSON-object request whose headers always carry the same Basic authorization
 * credential and a JSON content type; everything else is handled by JsonObjectRequest.
 */
package melveno.mis.melveno.api.getway;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AuthenticatedJsonRequest extends JsonObjectRequest {
    public AuthenticatedJsonRequest(int i, String str, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, jSONObject, listener, errorListener);
    }

    @Override // com.android.volley.Request
    public final Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        // NO_WRAP keeps a newline out of the header value; the map is
        // rebuilt on every call.
        hashMap.put("Authorization", "Basic " + Base64.encodeToString("user:password".getBytes(), Base64.NO_WRAP));
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }
}
