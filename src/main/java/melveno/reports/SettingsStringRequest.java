/*
 * Sends a POST through Volley to the given url with two form fields, delivering the reply to
 * SettingsResponseListener or SyncErrorListener.
 */
package melveno.reports;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class SettingsStringRequest extends StringRequest {
    public final syssetting settings;
    public final String value;

    public SettingsStringRequest(syssetting owner, String url, SettingsResponseListener listener, SyncErrorListener errorListener, String value) {
        super(Request.Method.POST, url, listener, errorListener);
        this.settings = owner;
        this.value = value;
    }

    @Override
    public final Map getParams() {
        // add request parameters:
        HashMap<String, String> params = new HashMap<>();
        // Volley calls getParams when it builds the POST body. Each call builds a fresh map
        // pairing the stored value with a string derived through the owner's lengthHelper.
        params.put(fg12.fg12(), value);
        params.put(fg12.fg15(), settings.lengthHelper.get_length(m10.m10()));
        return params;
    }
} // class SettingsStringRequest
