/*
 * Handles the string reply of a Volley request for SUtaxlink. A reply under three characters is
 * shown in addPhoneEdit and written to suaddphone in tbl_sutaxlink_mst; any longer reply shows
 * "0". The progress dialog is dismissed on every path.
 */
package melveno.reports;

import android.content.Context;

import com.android.volley.Response;

/**
 * Receives the server response for SUtaxlink.
 * A short response is shown in the form and stored as suaddphone; otherwise "0" is shown.
 * Also handles the MPOSPCCON0 token and dismisses the progress dialog in all cases.
 */
public final class TaxLinkResponseListener implements Response.Listener {

    public final SUtaxlink activity;

    public TaxLinkResponseListener(SUtaxlink activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        // Length is measured before trim(), so "12 " counts as three characters and shows "0".
        if (response.length() < 3) {   // -- Short response: show it and store it
            this.activity.addPhoneEdit.setText(response.trim());
            // The UPDATE has no WHERE clause, so every row of tbl_sutaxlink_mst receives the
            // value.
            String uRatePay = "UPDATE tbl_sutaxlink_mst  SET   suaddphone = '" + response.trim().replace("'", "''") + "'";
            Context context = this.activity.getApplicationContext();
            this.activity.dbTools.execSQL(context, uRatePay);
            try {
                this.activity.progressDialog.dismiss();   // -- Dismiss the loading spinner
            } catch (Exception e) {
            }
        } else {   // -- Longer response: show "0"
            this.activity.addPhoneEdit.setText("0");
            try {
                this.activity.progressDialog.dismiss();
            } catch (Exception e2) {
            }
        }
        // Checked apart from the length test; a reply holding this token always ends with "0"
        // shown and the dialog dismissed.
        if (response.contains("MPOSPCCON0")) {
            this.activity.addPhoneEdit.setText("0");
            try {
                this.activity.progressDialog.dismiss();
            } catch (Exception e3) {
            }
        }
    }
}
