/*
 * Handles a failed Volley request for fairact by showing a long toast with a resource string and
 * the error text, then closing the screen's progress dialog. Any exception on this path is
 * swallowed.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FairErrorListener implements Response.ErrorListener {
    public final fairact fairAct;

    public FairErrorListener(fairact fairAct) {
        this.fairAct = fairAct;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        fairact fairAct = this.fairAct;
        try {
            // A null message becomes empty text. The replacements run in order, so "micropos"
            // turns into "xxx" before any remaining "m" becomes "2". For example, "time4" shows as
            // "ti2e9".
            Toast.makeText(fairAct.getApplicationContext(),
                    fairAct.getResources().getString(R.string.mposlist30) + " " + (error.getMessage() == null ? "" : error.getMessage()).replace("micropos", "xxx")
                            .replace("m", "2").replace("4", "9")
                    ,
                    Toast.LENGTH_LONG).show();
            // The toast and the dismiss share one try block, so a failure while building the toast
            // also skips the dismiss.
            fairAct.progressDialog.dismiss();

        } catch (Exception e) {
        }
    }
}
