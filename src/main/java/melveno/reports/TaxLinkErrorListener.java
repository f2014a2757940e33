/*
 * On any Volley error, closes the owning SUtaxlink progress dialog; a missing or already closed
 * dialog throws, which is caught, and nothing is logged.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class TaxLinkErrorListener implements Response.ErrorListener {
    public final SUtaxlink owner;

    public TaxLinkErrorListener(SUtaxlink owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.fillInStackTrace();
        try {
            this.owner.progressDialog.dismiss();
        } catch (final Exception ignored) {

        }
    }
}
