/*
 * Receives the outcome of a resend-code request and moves it onto the UI thread of the host's
 * activity. Success posts ActionRunnable with action 3, and failure posts TaskRunnable with action
 * 14, carrying the error text.
 */
package melveno.reports;

/** Resend-OTP callback that reports the outcome on the UI thread. */
public final class OtpResendCallback implements ResendOtp.OtpCallback {
    public final OtpResponseListener host;

    public OtpResendCallback(OtpResponseListener host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(String s) {
        host.activity.runOnUiThread(new ActionRunnable(this, 3));
    }

    @Override
    public final void onError(String str) {
        host.activity.runOnUiThread(new TaskRunnable(this, str, 14));
    }
}
