/*
 * Builds a Volley POST request whose form parameters are read from an MPOSREGUP form at the moment
 * Volley asks for the body. Responses go to the given register listener and errors to the given
 * error listener.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class RegupRequest extends StringRequest {
    public final MPOSREGUP form;

    public RegupRequest(MPOSREGUP mposregup, String str, MposRegisterResponseListener mposRegisterResponseListener, ErrorToastListener2 errorToastListener2) {
        // Method 1 is Volley's Request.Method.POST, so the map from getParams is sent as the
        // form-encoded body.
        super(1, str, mposRegisterResponseListener, errorToastListener2);
        this.form = mposregup;
    }

    @Override // com.android.volley.Request
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("key2o", this.form.txt1.getText().toString());
        hashMap.put(fg12.fg13(), MPOSStatic.fk);
        hashMap.put("mopsemail", this.form.emailView.getText().toString());
        // Dashes are stripped from the number here and again before it goes to get_length for
        // key2, so both values describe the same digits.
        hashMap.put(fg12.fg12(), this.form.numberView.getText().toString().replace("-", ""));
        hashMap.put("key2", this.form.lengthValidator.get_length(this.form.numberView.getText().toString().replace("-", "")));
        hashMap.put("deviceinfo", this.form.txtvdinfo.getText().toString());
        hashMap.put(fg12.fg14(), this.form.deviceId);
        hashMap.put(fg12.fg15(), this.form.lengthValidator.get_length(m10.m10()));
        hashMap.put("otp", this.form.pendingCode);
        return hashMap;
    }
}
