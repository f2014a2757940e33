/*
 * Holder of the MPOSREG screen for the OTP e-mail callbacks (OtpCallbackBridge).
 */
package melveno.reports;

public final class RegOtpHandler {
    public final MPOSREG activity;

    public RegOtpHandler(MPOSREG activity) {
        this.activity = activity;
    }
}
