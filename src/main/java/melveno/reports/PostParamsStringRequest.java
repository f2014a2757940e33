/*
 * Sends a Volley StringRequest, built with method code 1, whose form body comes from getParams.
 * The body has two entries, keyed by whatever fg12.fg12() and fg12.fg15() return. They hold the
 * value given to the constructor and a value computed by microfire's lengthHelper from m10.m10().
 */
package melveno.reports;

import java.util.HashMap;
import java.util.Map;

public final class PostParamsStringRequest extends com.android.volley.toolbox.StringRequest {


    public final microfire microfire;
    public final String paramValue;


    public PostParamsStringRequest(microfire microfire, String str, ExpiryResponseListener volleyListener, VolleyErrorListener2 volleyErrorListener2, String str2) {
        super(1, str, volleyListener, volleyErrorListener2);
        this.microfire = microfire;
        this.paramValue = str2;
    }

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put(fg12.fg12(), this.paramValue);
        hashMap.put(fg12.fg15(), this.microfire.lengthHelper.get_length(m10.m10()));
        return hashMap;
    }
}
