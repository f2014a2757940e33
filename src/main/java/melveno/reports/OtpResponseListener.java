/*
 * Works through MPOSREGUP's shared fields: it closes progressDialog and sets pendingCode and
 * request, and it gives the same activity to the confirm and error listeners it creates. Those
 * later callbacks therefore read the code and request stored here.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import java.security.SecureRandom;
import java.text.DecimalFormat;

// Handles the server reply to the e-mail check; when the e-mail is known, a new
// confirmation code is generated, the request is queued and the code is sent.
public final class OtpResponseListener implements Response.Listener {
    public final MPOSREGUP activity;

    public OtpResponseListener(MPOSREGUP activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object responseObj) {
        // Replies must be strings, or this cast fails; a reply shorter than 5 characters closes
        // the progress dialog whatever follows.
        String response = (String) responseObj;
        if (response.length() < 5) {
            try {
                activity.progressDialog.dismiss();
            } catch (Exception ignored) { }
        }

        // The marker is checked first, so a reply holding both it and @ takes this branch; a reply
        // with neither gets only the dialog handling above.
        if (response.contains("MPOSKEY0")) {
            // Server reported the e-mail as not registered.
            try {
                activity.progressDialog.dismiss();
            } catch (Exception ignored) { }
            Toast.makeText(activity.getApplicationContext(),
                " \u0627\u064a\u0645\u064a\u0644 \u063a\u064a\u0631 \u0645\u0633\u062c\u0644 ", Toast.LENGTH_LONG).show();
        } else if (response.contains("@")) {
            // Generate a 6-digit code, queue the request and send the code by e-mail.
            activity.pendingCode = new DecimalFormat("000000").format(new SecureRandom().nextInt(999999));

            OtpResponseListener2 confirmListener = new OtpResponseListener2(activity);
            VolleyErrorToastListener errorListener = new VolleyErrorToastListener(activity);
            activity.request = new RegUpParamsRequest(activity, activity.otpUrl, confirmListener, errorListener);
            activity.request.setRetryPolicy(new RegistrationRetryPolicy(activity, 0));
            // A 5000 ms initial timeout with backoff multiplier 1.0 makes each retry wait the same
            // 5 seconds.
            activity.request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            MySingleton.getInstance(activity).addToRequestQueue(activity.request);
            ResendOtp.sendOtp(
                activity.emailView.getText().toString().trim(),
                new OtpResendCallback(this),
                activity.pendingCode,
                activity.lengthValidator.get_length(m10.m10()));
        }
    }
}
