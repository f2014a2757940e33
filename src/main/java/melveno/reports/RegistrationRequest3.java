/*
 * Posts activation form data for the MPOSREG screen through Volley. The response and any error go
 * to the listeners given to the constructor. getParams builds the form body when the request is
 * sent, reading the email, key, device info and phone from the activity's inputs at that moment.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class RegistrationRequest3 extends StringRequest {
    public RegistrationRequest3(MPOSREG mposreg, String s, ActivationResponseListener4 activationresponselistener, VolleyErrorListener5 volleyerrorlistener) {
        super(Method.POST, s, activationresponselistener, volleyerrorlistener);
        activity = mposreg;
    }

    public final MPOSREG activity;


    @Override
    public Map getParams() {
        HashMap hashmap = new HashMap();
        // Three keys come from fg12 methods. If one of them equals a literal key below, the later
        // put overwrites the earlier value.
        hashmap.put(fg12.fg13(), MPOSStatic.fk);
        hashmap.put("mopsemail", activity.emailInput.getText().toString());
        hashmap.put("key1", MPOSStatic.fk);
        // Dashes are stripped from the entered key before it is sent.
        hashmap.put("key2", activity.keyInput.getText().toString().replace("-", ""));
        hashmap.put("keys", "A");
        hashmap.put("status", "A");
        hashmap.put("deviceinfo", activity.deviceInfoInput.getText().toString());
        hashmap.put("phonenumber", activity.phoneInput.getText().toString());
        hashmap.put(fg12.fg14(), activity.deviceId);
        hashmap.put(fg12.fg15(), activity.keyHelper.get_length(m10.m10()));
        return hashmap;
    }

}
