/*
 * Volley POST request whose form body is built in getParams from code, MPOSStatic.fk and
 * owner.leng, under keys returned by fg12.
 */
package melveno.reports;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** POST request whose params carry the code, MPOSStatic.fk and the owner's value. */
public final class PostParamsStringRequest2 extends StringRequest {

    public final cus2_items owner;
    public final String code;

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(fg12.fg12(), code);
        params.put(fg12.fg13(), MPOSStatic.fk);

        // code goes in under two keys, fg12() and fg14(). Volley calls getParams when it builds
        // the body, so fk and leng are read at that moment, not at construction.
        params.put(fg12.fg14(), code);

        params.put(fg12.fg15(), owner.leng);
        return params;
    }

    public PostParamsStringRequest2( cus2_items owner,String url, ActivationResponseListener3 listener, ErrorToastListener3 errorListener,String code) {
        super(Request.Method.POST, url, listener, errorListener);
        this.owner = owner;
        this.code = code;
    }
}
