/*
 * A Volley POST request whose form body carries four values: MPOSStatic.fk under two keys, the
 * constructor's extra and owner.sysNumber.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class FormStringRequest extends StringRequest {

    public final fairact owner;
    public final String extra;

    public FormStringRequest(fairact owner, String baseUrl, ActivationResponseListener listener, FairErrorListener errorListener, String extra) {
        super(Method.POST, baseUrl, listener, errorListener);
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(fg12.fg12(), MPOSStatic.fk);
        params.put(fg12.fg13(), MPOSStatic.fk);
        params.put(fg12.fg14(), extra);
        params.put(fg12.fg15(), owner.sysNumber);
        return params;
    }
}
