/*
 * Turns a failed Volley request on the MPOSREG screen into a long toast carrying rewritten error
 * text, then closes the screen's progress dialog.
 */
package melveno.reports;

import android.content.res.Resources;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RegisterErrorListener implements Response.ErrorListener {
    public final MPOSREG screen;

    public RegisterErrorListener(MPOSREG screen) {
        this.screen = screen;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Resources res = screen.getResources();
        String errorText = volleyError.getMessage();
        // A null message becomes empty so the replace calls cannot throw.
        if (errorText == null) {
            errorText = "";
        }
        // The replacements apply only to the error text and run in order, so "micropos" is matched
        // before its m is changed.
        String msg = res.getString(R.string.mposlist30) + " " + errorText
                .replace("micropos", "xxx")
                .replace("m", "2")
                .replace("4", "9");
        Toast.makeText(screen.getApplicationContext(), msg, 1).show();
        volleyError.fillInStackTrace();
        screen.progressDialog.dismiss();
    }
}
