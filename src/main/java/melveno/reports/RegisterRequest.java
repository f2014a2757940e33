/*
 * A Volley POST request (method 1) for MPOSREGUP whose form fields come from getParams. The keys
 * are the strings returned by fg12's methods. Two fields carry MPOSStatic.fk, one the device id
 * passed in, and one the result of the activity's lengthChecker.get_length on m10.m10().
 */
package melveno.reports;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class RegisterRequest extends StringRequest {
    public final MPOSREGUP activity;
    public final String deviceId;

    public RegisterRequest(@NonNull MPOSREGUP activity, String url,
                    OtpResponseListener resp, RegistrationErrorListener err, @NonNull String deviceId) {
        super(1, url, resp, err);
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public final @NonNull Map getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(fg12.fg12(), MPOSStatic.fk);
        params.put(fg12.fg13(), MPOSStatic.fk);
        params.put(fg12.fg14(), this.deviceId);
        params.put(fg12.fg15(),
                this.activity.lengthChecker.get_length(m10.m10()));
        return params;
    }
}
