/*
 * Handles a failed Volley request on the registration screen by showing the error text in a long
 * toast and closing its progress dialog.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorHandler implements Response.ErrorListener {
    public final MPOSREG activity;

    public VolleyErrorHandler(MPOSREG activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError vError) {
        MPOSREG mposreg = this.activity;
        // errors such as timeouts carry no message
        String message = vError.getMessage() == null ? "" : vError.getMessage();
        // The replacements run in order. "micropos" is swapped first, so its letters are gone
        // before every "m" is replaced, and the "4" replacement also affects any digits already in
        // the message.
        Toast.makeText(mposreg.getApplicationContext(), mposreg.getResources().getString(R.string.mposlist30) + " " + message.replace("micropos", "xxx").replace("m", "2").replace("4", "9"), 1).show();
        vError.fillInStackTrace();
        // The dialog is closed last, so the user sees the toast as the dialog goes away.
        mposreg.progressDialog.dismiss();
    }
}
