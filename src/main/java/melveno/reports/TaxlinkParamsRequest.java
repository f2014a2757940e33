/*
 * Builds a POST for SUtaxlink with two form fields, both keyed by fg12. One holds the extra string
 * given at construction. The other holds a value from the activity's lengthHelper, read when
 * Volley builds the body.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom StringRequest (POST) whose params are the given extra value and
 * a length value computed by {@link SUtaxlink}'s helper.
 */
public final class TaxlinkParamsRequest extends StringRequest {

    public final SUtaxlink activity;
    public final String extra;

    public TaxlinkParamsRequest(SUtaxlink activity, String url,
                         TaxLinkResponseListener listener,
                         TaxLinkErrorListener errorListener,
                         String extra) {
        // 1 is Volley's Request.Method.POST.
        super(1, url, listener, errorListener);
        this.activity = activity;
        this.extra = extra;
    }

    @Override
    public Map getParams() {
        Map<String, String> map = new HashMap<>();
        map.put(fg12.fg12(), extra);
        // Read at send time, so it reflects lengthHelper's state when the request goes out, not
        // when it was created.
        map.put(fg12.fg15(),
                activity.lengthHelper.get_length(m10.m10()));
        return map;
    }
}
