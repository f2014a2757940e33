/*
 * A Volley string request sent as POST (method 1) to the given URL, reporting to the connect
 * response and error listeners.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class ConnectToPcRequest extends StringRequest {
    public final activityconecttopc activity;
    public final String data;

    public ConnectToPcRequest(activityconecttopc activityconecttopc, String url, ConnectResponseListener connectResponseListener, ConnectErrorListener connectErrorListener, String data) {
        super(1, url, connectResponseListener, connectErrorListener);
        this.activity = activityconecttopc;
        this.data = data;
    }

    @Override
    public final Map getParams() {
        // Volley form-encodes this map into the body: the payload goes under one constant key, and
        // a check value derived by Rlen from ConfigHelper.getKey() goes under another.
        HashMap hashMap = new HashMap();
        hashMap.put(fg12.fg12(), this.data);
        hashMap.put(fg12.fg15(), activity.Rlen.get_length(ConfigHelper.getKey()));

        return hashMap;
    }
}
