/*
 * Builds a Volley POST for the registration screen whose form fields are read from the MPOSREG
 * activity when Volley asks for the body, not when the request is constructed.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request for MPOSREG: sends the first input's text, the activity's second value
 * and an empty third value.
 */
public final class RegistrationRequest2 extends StringRequest {

    public final MPOSREG activity;

    public RegistrationRequest2(MPOSREG activity, String url,
                                 VerifyCodeListener listener,
                                 VolleyErrorHandler errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("value1", activity.firstInput.getText().toString());
        params.put("value2", activity.secondValue);
        params.put("value3", "");
        return params;
    }
}
