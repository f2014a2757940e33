/*
 * Shows a long toast saying the verification code was sent to the user's email, for any successful
 * response regardless of its body.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.Response;

public final class VerifyCodeListener implements Response.Listener<String> {
    public final MPOSREG activity;
    public VerifyCodeListener(MPOSREG a) { this.activity = a; }
    @Override public final void onResponse(String response) { Toast.makeText(activity.getApplicationContext(), " تم ارسال رمز التحقق الي الايميل الخاص بك ", Toast.LENGTH_LONG).show(); }
}
