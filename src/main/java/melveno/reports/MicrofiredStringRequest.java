/*
 * A Volley POST request for microfired that sends a single form field. The key is fg12.fg15(), and
 * the value is lengthHelper.get_length applied to m10.m10(). Responses and errors go to the two
 * listeners given at construction.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class MicrofiredStringRequest extends StringRequest {

    public final microfired owner;

    public MicrofiredStringRequest(microfired owner, String url, VersionCheckListener response, VolleyErrorListener4 errorhandler) {
        super(Method.POST, url, response, errorhandler);
        this.owner = owner;
    }

    @Override
    public final Map getParams() {
        HashMap<String, String> p = new HashMap<String, String>();
        p.put(fg12.fg15(), this.owner.lengthChecker.get_length(m10.m10()));
        return p;
    }

}
