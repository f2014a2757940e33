/*
 * A Volley string request sent with method code 1, which is Volley's POST. It sends four form
 * parameters: MPOSStatic.fk under two keys, the constructor's value under a third key, and a value
 * from microfire's lengthHelper under a fourth. All four keys come from fg12 methods.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class ParamsStringRequest3 extends StringRequest {
    public final microfire microfire;
    public final String value;

    public ParamsStringRequest3(microfire microfire, String url, LicenseResponseListener listener, IgnoreErrorListener errorListener, String value) {
        super(1, url, listener, errorListener);
        this.microfire = microfire;
        this.value = value;
    }

    @Override
    public final Map getParams() {
        HashMap<String, String> p = new HashMap<>();
        p.put(fg12.fg12(), MPOSStatic.fk);
        p.put(fg12.fg13(), MPOSStatic.fk);
        p.put(fg12.fg14(), this.value);
        // This value is computed each time getParams runs, when the request is sent, and not when
        // the request is built.
        String coma = microfire.lengthHelper.get_length(m10.m10());
        p.put(fg12.fg15(), coma);
        return p;
    }
}
