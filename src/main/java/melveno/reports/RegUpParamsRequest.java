/*
 * Sends a form POST whose three fields come from an MPOSREGUP instance when Volley builds the
 * body: the email view's text, its pending code and an empty third value.
 */
package melveno.reports;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom Volley POST request whose parameters are taken from
 * {@link MPOSREGUP}'s current values.
 */
public final class RegUpParamsRequest extends StringRequest {

    public final MPOSREGUP owner;

    public RegUpParamsRequest(MPOSREGUP owner, String url,
                       OtpResponseListener2 listener,
                       VolleyErrorToastListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("value1", owner.emailView.getText().toString());
        map.put("value2", owner.pendingCode);
        map.put("value3", "");
        return map;
    }
}
