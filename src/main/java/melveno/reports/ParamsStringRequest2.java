/*
 * Volley string request that sends four form parameters. Two keys both carry MPOSStatic.fk, one
 * carries the given user ID, and the last carries the value returned by
 * sysdef.helper.get_length(m10.m10()). Responses and errors go to the supplied listeners.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class ParamsStringRequest2 extends StringRequest {
    public final sysdef sysdef; public final String userId;

    public ParamsStringRequest2(sysdef sysdef, String url, SyncResponseListener syncResponseListener, DismissProgressErrorListener dismissProgressErrorListener, String userId) {
        // Method 1 is Volley's Request.Method.POST, which is what makes getParams supply the
        // request body.
        super(1, url, syncResponseListener, dismissProgressErrorListener);
        this.sysdef = sysdef;
        this.userId = userId;
    }

    @Override // com.android.volley.toolbox.StringRequest, com.android.volley.Request
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put(fg12.fg12(), MPOSStatic.fk);
        hashMap.put(fg12.fg13(), MPOSStatic.fk);
        hashMap.put(fg12.fg14(), this.userId);
        hashMap.put(fg12.fg15(), this.sysdef.lengthTool.get_length(m10.m10()));
        return hashMap;
    }
}
