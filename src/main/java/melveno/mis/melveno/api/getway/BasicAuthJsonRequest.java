/*
 * Builds a Volley JSON-object request that sends a fixed Basic authorization credential and a JSON
 * content type with every call, while method, URL, body and listeners pass straight to
 * JsonObjectRequest.
 */
package melveno.mis.melveno.api.getway;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BasicAuthJsonRequest extends JsonObjectRequest {
    public BasicAuthJsonRequest(int i, String str, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, jSONObject, listener, errorListener);
    }

    @Override // com.android.volley.Request
    public final Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        // With NO_WRAP the encoded credential has no trailing newline inside the
        // header value.
        hashMap.put("Authorization", "Basic " + Base64.encodeToString("user:password".getBytes(), Base64.NO_WRAP));
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }
}
