/*
 * Reports a failed Volley request by toasting a fixed resource prefix plus the altered error
 * message, then closes the progress dialog held by the MPOSREGUP activity.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorToastListener implements Response.ErrorListener {
    public final MPOSREGUP activity;

    public VolleyErrorToastListener(MPOSREGUP activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        MPOSREGUP regup = activity;
        // Some Volley errors (e.g. timeouts) carry no message
        String message = volleyError.getMessage() == null ? "" : volleyError.getMessage();
        // The replacements run in order, so micropos becomes xxx before single characters change.
        // For example, timeout 4 becomes ti2eout 9.
        Toast.makeText(
            regup.getApplicationContext(),
            regup.getResources().getString(R.string.mposlist30) + " " + message.replace("micropos", "xxx").replace("m", "2").replace("4", "9"),
            Toast.LENGTH_LONG
        ).show();
        volleyError.fillInStackTrace();
        regup.progressDialog.dismiss();
    }
}
