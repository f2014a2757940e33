/*
 * Volley POST request whose form body carries two fields: the request string given at construction
 * and a value produced by the app's lengthHelper. Responses and errors go to the listeners passed
 * in.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class ParamsStringRequest5 extends StringRequest {
    public final microfire app;
    public final String req;

    public ParamsStringRequest5(microfire microfireVar, String str, ActivationResponseListener2 activationResponseListener2, VolleyErrorListener6 volleyErrorListener6, String str2) {
        // Method code 1 is Volley's POST, which is why getParams is used to build the body.
        super(1, str, activationResponseListener2, volleyErrorListener6);
        this.app = microfireVar;
        this.req = str2;
    }

    @Override // com.android.volley.Request
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put(fg12.fg12(), this.req);
        hashMap.put(fg12.fg15(), this.app.lengthHelper.get_length(m10.m10()));
        return hashMap;
    }
}
