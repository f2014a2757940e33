/*
 * A Volley StringRequest for MPOSREGUP that posts form values to `url` and hands the outcome to
 * the given success and error listeners.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * طلب POST يرسل قيمة حقل الإدخال والرمز المعلّق.
 */
public final class UpdateStringRequest extends StringRequest {

    public final MPOSREGUP activity;

    public UpdateStringRequest(MPOSREGUP activity, String url, VerifyCodeSentListener successListener, VolleyErrorListener errorListener2) {
        // Method 1 is Volley's Request.Method.POST.
        super(1, url, successListener, errorListener2);
        this.activity = activity;
    }

    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        MPOSREGUP mposregup = activity;
        params.put("value1", mposregup.emailView.getText().toString());
        params.put("value2", mposregup.pendingCode);
        params.put("value3", "");
        return params;
    }
}
