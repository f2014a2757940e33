/*
 * Handles a successful OTP-send response for MPOSREGUP. It toasts that the code was emailed,
 * closes the progress dialog, and opens a non-cancellable dialog built from layoutotp where the
 * code is entered.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

public final class OtpResponseListener2 implements Response.Listener {
    public final MPOSREGUP activity;

    public OtpResponseListener2(MPOSREGUP mposregup) {
        this.activity = mposregup;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        MPOSREGUP mposregup = this.activity;
        Toast.makeText(mposregup.getApplicationContext(), " تم ارسال رمز التحقق الي الايميل الخاص بك ", 1).show();
        mposregup.progressDialog.dismiss();
        View inflate = mposregup.inflater.inflate(R.layout.layoutotp, null);
        EditText editText = (EditText) inflate.findViewById(R.id.txtotp);
        TextView textView = (TextView) inflate.findViewById(R.id.textrsand);
        TextView textView2 = (TextView) inflate.findViewById(R.id.textemail);
        TextView textView3 = (TextView) inflate.findViewById(R.id.textcd);
        textView2.setText(" تم ارسال رمز التحقق للايميل: \n" + mposregup.emailView.getText().toString());
        // The resend text gets ClickDispatcher kind 12, and a CountdownTextTimer starts counting
        // on textcd as soon as the views are set up.
        textView.setOnClickListener(new ClickDispatcher(this, textView3, 12));
        new CountdownTextTimer(textView3, 1).start();
        try {
            // Both buttons are created with null listeners. OtpDialogShowListener kind 1, given the
            // OTP field, is attached to run when the dialog appears.
            Dialog create = new AlertDialog.Builder(mposregup).setView(inflate).setMessage("").setCancelable(false).setPositiveButton("تحقق", null).setNegativeButton(R.string.txtback, null).create();
            create.setOnShowListener(new OtpDialogShowListener(this, editText, 1));
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
