/*
 * Volley request for a JSON array that attaches a bearer token, read from the static jwtToken
 * field of synctopc2, together with an Accept header asking for JSON.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class AuthJsonArrayRequest extends JsonArrayRequest {

    public AuthJsonArrayRequest(int i, String str, JSONArray jSONArray, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, jSONArray, listener, errorListener);
    }

    @Override // com.android.volley.Request
    public final Map<String, String> getHeaders() {
        // A new map is built on every call, so a token stored after the request was created is
        // still the one sent.
        HashMap hashMap = new HashMap();
        hashMap.put("Authorization", "Bearer " + synctopc2.jwtToken);
        hashMap.put("Accept", "application/json");
        return hashMap;
    }
}
