/*
 * Sends registration fields to the given endpoint as a Volley POST (method 1), with the success
 * and error callbacks passed to StringRequest. Volley calls getParams when it builds the body, so
 * the values are read from MPOSREG at send time, not when the request is created.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST string request sending registration data (app keys, MPOS email, check code, otp).
 */
public final class RegisterRequest2 extends StringRequest {
    // Outer registration activity providing the email field, keyHelper and otp
    public final MPOSREG registration;

    /**
     * Creates the POST request.
     * @param mposreg host registration activity
     * @param phoneUrl target endpoint URL
     * @param successListener response callback
     * @param errorListener error callback
     */
    public RegisterRequest2(MPOSREG mposreg, String phoneUrl, RegistrationResponseListener successListener, VolleyErrorHandler2 errorListener) {
        super(1, phoneUrl, successListener, errorListener);
        this.registration = mposreg;
    }

    @Override
    public final Map getParams() {
        Map params = new HashMap();
        params.put(fg12.fg12(), MPOSStatic.fk);
        // The same MPOSStatic.fk value is sent under both key names.
        params.put(fg12.fg13(), MPOSStatic.fk);
        MPOSREG registrationActivity = this.registration;
        params.put("mopsemail", registrationActivity.emailInput.getText().toString());
        // The check value is recomputed for every request by passing m10.m10() to the
        // activity's keyHelper.get_length.
        params.put(fg12.fg15(), registrationActivity.keyHelper.get_length(m10.m10()));
        params.put("otp", registrationActivity.otp);
        return params;
    }
}
