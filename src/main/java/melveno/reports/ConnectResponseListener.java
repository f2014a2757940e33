/*
 * Handles the server's string reply to a device link check made from activityconecttopc. A reply
 * containing "Y" swaps the check button for the save button, and one containing "N" or
 * "MPOSPCCON0" shows a warning toast that this device may not link. Each matching case dismisses
 * the activity's progress dialog.
 */
package melveno.reports;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import es.dmoral.toasty.Toasty;

public final class ConnectResponseListener implements Response.Listener {
    public final activityconecttopc activity;

    public ConnectResponseListener(activityconecttopc activtiyconectotpc) {
        this.activity = activtiyconectotpc;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        String response = (String) obj;
        // The three tests are separate substring checks, not alternatives, so a reply such as "YN"
        // both shows the save button and warns.
        if (response.contains("Y")) {
            final activityconecttopc activtiyconectotpc = this.activity;
            activtiyconectotpc.saveButton.setVisibility(View.VISIBLE);
            activtiyconectotpc.checkButton.setVisibility(View.GONE);

            try {
                // A failure while dismissing is ignored so the rest of the handler still runs.
                activtiyconectotpc.progressDialog.dismiss();
            } catch (Exception f) {
            }
        }
        if (response.contains("N")) {
            final activityconecttopc activtiyconectotpc2 = this.activity;
            Toasty.warning(activtiyconectotpc2, "غير مسموح لهذا الجهاز بالارتباط", Toast.LENGTH_SHORT, true).show();

            try {
                activtiyconectotpc2.progressDialog.dismiss();
            } catch (Exception f) {
            }
        }
        // "MPOSPCCON0" itself contains "N", so this reply passes the previous check as well and
        // the warning toast is shown twice; a reply matching none of the three leaves the dialog
        // open.
        if (response.contains("MPOSPCCON0")) {
            final activityconecttopc activtiyconectotpc3 = this.activity;
            Toasty.warning(activtiyconectotpc3, "غير مسموح لهذا الجهاز بالارتباط", Toast.LENGTH_SHORT, true).show();

            try {
                activtiyconectotpc3.progressDialog.dismiss();
            } catch (Exception f) {
            }
        }
    }

}
