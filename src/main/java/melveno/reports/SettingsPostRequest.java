/*
 * Volley POST request with two form fields: the value given at construction, and a second value
 * read through settings.lengthHelper with keys from fg12. Responses and errors go to the listeners
 * passed to the constructor.
 */
package melveno.reports;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** POST request that sends a single system setting value. */
public final class SettingsPostRequest extends StringRequest {

    public final syssetting settings;
    public final String value;

    public SettingsPostRequest(syssetting settings, String url, SysSettingResponseListener listener,
                               SettingsErrorListener errorListener, String value) {
        super(Request.Method.POST, url, listener, errorListener);
        this.settings = settings;
        this.value = value;
    }

    @Override
    public final Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the second field is read at
                // send time, not at construction.
                Map<String, String>  params = new HashMap<>();
                params.put(fg12.fg12(),value);
                params.put(fg12.fg15(),settings.lengthHelper.get_length(m10.m10()));
                return params;
    }
}
