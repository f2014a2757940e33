/*
 * Reports a failed Volley request from the MPOSREG screen as a long toast, made of a string
 * resource plus a rewritten error message, then closes the screen's progress dialog.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorHandler2 implements Response.ErrorListener {
    public final MPOSREG activity;

    public VolleyErrorHandler2(MPOSREG mposreg) {
        this.activity = mposreg;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        MPOSREG mposreg = this.activity;
        String message = volleyError.getMessage() == null ? "" : volleyError.getMessage();
        // The error text is masked so the server address is not shown as is
        Toast.makeText(mposreg.getApplicationContext(), mposreg.getResources().getString(R.string.mposlist30) + " " + message.replace("micropos", "xxx").replace("m", "2").replace("4", "9"), 1).show();
        volleyError.fillInStackTrace();
        mposreg.progressDialog.dismiss();
    }
}
