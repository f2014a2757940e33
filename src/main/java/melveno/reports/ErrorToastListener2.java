/*
 * Handles a failed Volley request for the MPOSREGUP screen. It shows a long toast that joins the
 * mposlist30 string resource with the error message, then dismisses that screen's progress dialog.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorToastListener2
        implements Response.ErrorListener {
    public ErrorToastListener2(MPOSREGUP paramMposregup) {
        activity = paramMposregup;
    }

    public final MPOSREGUP activity;

    @Override
    public final void onErrorResponse(VolleyError paramVolleyError) {
        MPOSREGUP localmposregup = this.activity;
        Context applicationContext = localmposregup.getApplicationContext();
        String txt30 = localmposregup.getResources().getString(R.string.mposlist30);
        String msg = paramVolleyError.getMessage();
        // A Volley error may carry no message; using an empty string keeps the replacements and
        // the toast text from failing.
        if (msg == null) msg = "";

        // Three literal substitutions rewrite the message in this order, so a later one also acts
        // on any text an earlier one produced.
        msg =msg.replace("micropos","xxx");
        msg =msg.replace("m","2");
        msg =msg.replace("4","9");

        StringBuilder msgb =new StringBuilder();
        msgb.append(txt30).append(" ").append(msg);

        Toast.makeText(applicationContext, msgb.toString(), Toast.LENGTH_LONG).show();
        paramVolleyError.fillInStackTrace();
        // The dialog is dismissed only after the toast is shown; progressDialog must already exist
        // on the activity.
        localmposregup.progressDialog.dismiss();
    }
}
