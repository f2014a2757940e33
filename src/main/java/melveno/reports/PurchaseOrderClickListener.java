/*
 * Opens the purchase-order report from QueryReportsMain. A progress dialog is shown and a
 * PdfExportTask with code 10 is started, unless the user's rights or sync state forbid it.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;

public final class PurchaseOrderClickListener implements View.OnClickListener {

    public final QueryReportsMain activity;

    public PurchaseOrderClickListener(QueryReportsMain queryReportsMain) {
        this.activity = queryReportsMain;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // When isuser is set, character 23 of userrightsx equal to "1" blocks the report. The
        // rights string must have at least 24 characters or substring throws. The issynctopc flag
        // blocks it as well, and both cases show txt23.
        if (!MPOSStatic.isuser || !MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            if (MPOSStatic.issynctopc) {
                this.activity.showMessage(this.activity.getResources().getString(R.string.txt23));
                return;
            }
            try {
                ProgressDialog show = ProgressDialog.show(this.activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                // Exceptions while starting the report are swallowed, so nothing appears.
                new PdfExportTask(this, show, 10).start();
            } catch (Exception e) {
            }
        } else {
            this.activity.showMessage(this.activity.getResources().getString(R.string.txt23));
        }
    }
}
