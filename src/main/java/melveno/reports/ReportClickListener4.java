/*
 * Guards one report behind a user-rights check and a sync-mode check. Either block shows message
 * txt23 and stops. Otherwise it shows a progress dialog and starts TaskThread in mode 24,
 * passing this listener and the dialog.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Switch;

public final class ReportClickListener4 implements View.OnClickListener {

    public final QueryReportsMain reportsActivity;
    public final Switch reportSwitch;

    public ReportClickListener4(QueryReportsMain reportsActivity, Switch sysswich) {
        this.reportsActivity = reportsActivity;
        this.reportSwitch = sysswich;
    }

    @Override   // android.view.View$OnClickListener
    public final void onClick(View paramView) {
        // the user right at position 23 blocks this report
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            reportsActivity.showMessage(reportsActivity.getResources().getString(R.string.txt23));
            return;
        }
        // When the device syncs to a PC, the same blocking message is shown and no report starts.
        if (MPOSStatic.issynctopc) {
            reportsActivity.showMessage(reportsActivity.getResources().getString(R.string.txt23));
            return;
        }
        try {
            // Indeterminate progress dialog; any failure starting it or the thread is silently
            // ignored.
            ProgressDialog showprg = ProgressDialog.show(reportsActivity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
            new TaskThread(this, showprg,24).start();
        }
        catch (Exception ex)
        {
        }
    }
}
