/*
 * Volley success callback that ignores the response body and shows a long toast, using the
 * application context, saying the verification code was sent to the user's email.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.Response;

// يُعلم المستخدم بإرسال رمز التحقق بعد نجاح الطلب
public final class VerifyCodeSentListener implements Response.Listener<String> {
    public final MPOSREGUP activity;
    public VerifyCodeSentListener(MPOSREGUP activity) { this.activity = activity; }
    @Override public void onResponse(String response) {
        Toast.makeText(activity.getApplicationContext(),
                " تم ارسال رمز التحقق الي الايميل الخاص بك ", Toast.LENGTH_LONG).show();
    }
}
