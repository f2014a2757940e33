/*
 * Runs when the request that sends a verification code succeeds. It tells the user the code went
 * to their email, closes the registration screen's progress dialog and shows a dialog for entering
 * the code, which cannot be cancelled. The dialog also shows the email address typed on the
 * registration screen, a resend link wired to ClickDispatcher action 11 and a countdown in the
 * timer label. The verify button gets no listener when the dialog is built; DialogShowListener3
 * receives the code field once the dialog is shown.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

/** Handles the send-code response by showing the OTP entry dialog. */
public final class OtpSentResponseListener implements Response.Listener {
    public final MPOSREG registration;

    public OtpSentResponseListener(MPOSREG registration) {
        this.registration = registration;
    }

    @Override
    public final void onResponse(Object response) {
        String response2 = (String) response;
        MPOSREG mPOSREG = registration;
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(mPOSREG.getApplicationContext(), " تم ارسال رمز التحقق الي الايميل الخاص بك ", 1).show();
        mPOSREG.progressDialog.dismiss();
        View textEntryView = mPOSREG.layoutInflater.inflate(R.layout.layoutotp, null);
        EditText otpField   = textEntryView.findViewById(R.id.txtotp);
        TextView resendBtn  = textEntryView.findViewById(R.id.textrsand);
        TextView emailLabel = textEntryView.findViewById(R.id.textemail);
        TextView timerLabel = textEntryView.findViewById(R.id.textcd);
        emailLabel.setText(" تم ارسال رمز التحقق للايميل: \n" + mPOSREG.emailField.getText().toString());
        // The resend handler gets the timer label so it can work with the same countdown view.
        resendBtn.setOnClickListener(new ClickDispatcher(this, timerLabel, 11));
        // The countdown starts before the dialog is built, so it is already running even if
        // building or showing the dialog throws.
        CountdownTextTimer timer = new CountdownTextTimer(timerLabel, 0);
        timer.start();
        // Any exception while building or showing the dialog is only printed, which leaves the
        // user with the toast and no entry dialog.
        try {
            Dialog dialog = new AlertDialog.Builder(registration)
                    .setView(textEntryView)
                    .setMessage("")
                    .setCancelable(false)
                    .setPositiveButton("تحقق", null)
                    .setNegativeButton(R.string.txtback, null)
                    .create();
            dialog.setOnShowListener(new OtpDialogShowListener(this, otpField, 0));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
