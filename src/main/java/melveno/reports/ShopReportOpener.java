/*
 * Opens the "shopt" report from QueryReportsMain unless the user is refused, with the same message
 * for both refusals.
 */
package melveno.reports;

import android.view.View;

public final class ShopReportOpener implements View.OnClickListener {
    public final QueryReportsMain activity;

    public ShopReportOpener(QueryReportsMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A restricted user is refused when index 23 of the rights string is "1"; sync-to-PC mode
        // refuses everyone.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
        } else if (MPOSStatic.issynctopc) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
        } else {
            QueryReportsMain.startReport(activity, "shopt");
        }
    }
}
