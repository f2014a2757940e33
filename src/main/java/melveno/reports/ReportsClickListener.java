/*
 * Opens the "zkaht" report from the reports menu, unless the current user lacks that right or the
 * app is in sync-to-PC mode, in which case the same message is shown instead.
 */
package melveno.reports;

import android.view.View;

public final class ReportsClickListener implements View.OnClickListener {
    public final QueryReportsMain reports;

    public ReportsClickListener(QueryReportsMain activity) {
        this.reports = activity;
    }

    @Override
    public final void onClick(View view) {
        // Right 24 in `userrightsx` (index 23) set to "1" blocks restricted users; the string must
        // be at least 24 characters long.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            reports.showMessage(reports.getResources().getString(R.string.txt23));
            return;
        }
        if (MPOSStatic.issynctopc) {
            reports.showMessage(reports.getResources().getString(R.string.txt23));
            return;
        }
        QueryReportsMain.startReport(reports, "zkaht");
    }
}
