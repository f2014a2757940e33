/*
 * Reports a failed Volley request on the MPOSREG screen as a long toast made of a string resource
 * and the altered error message, then dismisses its progress dialog.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorListener5 implements Response.ErrorListener {
    public final MPOSREG registerActivity;

    public VolleyErrorListener5(MPOSREG registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        MPOSREG dest = registerActivity;
        // A null message becomes empty so that the replace chain below cannot fail.
        String message = error.getMessage() == null ? "" : error.getMessage();
        Toast.makeText(dest.getApplicationContext(), dest.getResources().getString(R.string.mposlist30) + " " + message.replace("micropos", "xxx").replace("m", "2").replace("4", "9"), 1).show();
        dest.progressDialog.dismiss();
    }
}
