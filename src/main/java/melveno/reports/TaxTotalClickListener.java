/*
 * Opens the tax total report from QueryReportsMain unless access is blocked, in which case the
 * activity shows the txt23 message instead.
 */
package melveno.reports;

import android.view.View;

public final class TaxTotalClickListener implements View.OnClickListener {
    public final QueryReportsMain activity;

    public TaxTotalClickListener(QueryReportsMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        QueryReportsMain reports;
        // A "1" as the 24th character of userrightsx blocks a user. The substring runs only when
        // isuser is true, and it throws if the string is shorter than that. Sync-to-PC mode also
        // blocks the report.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            reports = this.activity;
            String text = reports.getResources().getString(R.string.txt23);
            reports.showMessage(text);
        } else if (MPOSStatic.issynctopc) {
            reports = this.activity;
            String text = reports.getResources().getString(R.string.txt23);
            reports.showMessage(text);
        } else {
            QueryReportsMain.startReport(this.activity, "taxtot");
        }

    }
}
