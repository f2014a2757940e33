/*
 * Forwards OTP resend results from RegOtpHandler to the registration activity's UI thread, so view
 * changes run on the main thread whichever thread reports the result.
 */
package melveno.reports;

public final class OtpCallbackBridge implements ResendOtp.OtpCallback {
    public final RegOtpHandler owner;

    public OtpCallbackBridge(RegOtpHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(String message) {
        owner.activity.runOnUiThread(new TaskRunnable(this, message, 12));
    }

    @Override
    public final void onSuccess(String message) {
        MPOSREG mposreg = owner.activity;
        // The success message is not used; only AyaOtpOk runs.
        mposreg.runOnUiThread(new AyaOtpOk(mposreg));
    }
}
