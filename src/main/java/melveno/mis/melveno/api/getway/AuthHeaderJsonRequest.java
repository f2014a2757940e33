/*
 * Volley JSON-object request whose getHeaders always returns the same Basic authorization
 * credential plus a JSON content type; the constructor only forwards its arguments to
 * JsonObjectRequest.
 */
package melveno.mis.melveno.api.getway;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AuthHeaderJsonRequest extends JsonObjectRequest {
    public AuthHeaderJsonRequest(int i, String str, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, jSONObject, listener, errorListener);
    }

    @Override // com.android.volley.Request
    public final Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        // NO_WRAP keeps a trailing newline out of the encoded header; a new header map is
        // built on every call.
        hashMap.put("Authorization", "Basic " + Base64.encodeToString("user:password".getBytes(), Base64.NO_WRAP));
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }
}
