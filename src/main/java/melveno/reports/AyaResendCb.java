/*
 * Receives the outcome of an OTP resend request for an MPOSREG screen and shows it as a long
 * toast. Both callbacks store their text in the shared message field and then post this same
 * object to the UI thread, where run reads that field.
 */
package melveno.reports;

import android.widget.Toast;

public class AyaResendCb implements ResendOtp.OtpCallback, Runnable {

    public final MPOSREG activity;
    public String message;

    public AyaResendCb(MPOSREG activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        this.message = msg;
        activity.runOnUiThread(this); // تشغيل الكود داخل this (عبر الدالة run)
    }

    @Override
    public void onSuccess(String newToken) {
        this.message = " تم ارسال رمز التحقق الي الايميل الخاص بك ";
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        // الـ run تحت ليس جزءاً من الـ Callback، ولكن تم تمريره هكذا لعمل Toast
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
