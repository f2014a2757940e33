/*
 * Volley JSON-object request that attaches a constant Basic authorization header and a JSON
 * content type, leaving method, URL, body and listeners to JsonObjectRequest.
 */
package melveno.mis.melveno.api.getway;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BasicAuthVolleyRequest extends JsonObjectRequest {
    public BasicAuthVolleyRequest(int i, String str, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, jSONObject, listener, errorListener);
    }

    @Override // com.android.volley.Request
    public final Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        // With NO_WRAP no line break ends up in the Authorization value sent with
        // the request.
        hashMap.put("Authorization", "Basic " + Base64.encodeToString("user:password".getBytes(), Base64.NO_WRAP));
        hashMap.put("Content-Type", "application/json");
        return hashMap;
    }
}
