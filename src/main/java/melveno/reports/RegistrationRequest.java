/*
 * Volley POST with three form fields: the current text of the registration screen's input field,
 * the screen's code, and an empty third value. Success goes to OtpSentResponseListener and failure
 * to RegisterErrorListener.
 */
package melveno.reports;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** POST request of the registration screen: value1 from the input field, value2 the code, empty value3. */
public final class RegistrationRequest extends StringRequest {

    public final MPOSREG registration;

    public RegistrationRequest(MPOSREG registration, String url, OtpSentResponseListener listener,
                               RegisterErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.registration = registration;
    }

    @Override
    public final Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the input text and code are
                // read at send time, not when the request is created.
                Map<String, String>  params = new HashMap<>();
                params.put("value1",registration.inputField.getText().toString());
                params.put("value2", registration.code);
                params.put("value3", "");
                return params;
    }
}
