/*
 * Handles a Volley string reply for mandact. Replies shorter than five characters and replies
 * containing "MPOSKEY0" close the progress dialog, the second also with an error toast. A reply
 * containing "+" is taken as a phone number, written to phoneField and passed to sendMySMS.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

public final class SmsResponseListener implements Response.Listener {
    public final mandact activity;
    public final Context context;

    public SmsResponseListener(mandact mandactVar, Context context) {
        this.activity = mandactVar;
        this.context = context;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        String response = (String) obj;
        // For example, "OK" has two characters and only ends the wait, with no message.
        if (response.length() < 5) {
            mandact mandactVar = this.activity;
            try {
                mandactVar.progressDialog.dismiss();
            } catch (Exception unused) {
            }
        }
        if (response.contains("MPOSKEY0")) {
            Context context = this.context;
            Toast.makeText(context, "حدث خطاء", Toast.LENGTH_LONG).show();
            mandact mandactVar2 = this.activity;
            try {
                mandactVar2.progressDialog.dismiss();
            } catch (Exception unused2) {
            }
        }
        // The tests are not exclusive, so a short reply containing "+" closes the dialog and is
        // then also used as a number.
        if (response.contains("+")) {
            mandact mandactVar3 = this.activity;

            // The reply is trimmed before both uses, so surrounding whitespace or a trailing
            // newline is dropped.
            mandactVar3.phoneField.setText(response.trim());
            try {
                mandactVar3.progressDialog.dismiss();
            } catch (Exception unused3) {
            }
            // The dialog is already dismissed when sendMySMS runs.
            mandactVar3.sendMySMS(response.trim());
        }
    }
}
