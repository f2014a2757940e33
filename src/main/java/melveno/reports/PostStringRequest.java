/*
 * Sends a Volley POST whose form body is filled from the current state of the mandact screen each
 * time the request is built.
 */
package melveno.reports;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class PostStringRequest extends StringRequest {

    public final mandact activity;

    public PostStringRequest(mandact activity, String url, SmsResponseListener success, MandactErrorListener error) {
        super(Request.Method.POST, url, success, error);
        this.activity = activity;
    }

    @Override
    public Map getParams() {
        Map<String, String> params = new HashMap<>();
        mandact main = activity;
        params.put("aid", main.languageSpinner.getSelectedItemPosition()+ "");
        params.put(fg12.fg15(), main.lengthHelper.get_length(m10.m10()));
        return params;
    }

}
