package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;

/**
 * On click, opens a report from QueryReportsMain after two access checks. It shows an
 * indeterminate progress dialog and starts a PdfExportTask with code 9, which receives this
 * listener and that dialog.
 */
public final class ReportClickListener7 implements View.OnClickListener {
    public final QueryReportsMain activity;

    public ReportClickListener7(QueryReportsMain queryReportsMain) {
        this.activity = queryReportsMain;
    }

    @Override
    public final void onClick(View view) {
        boolean isUser = MPOSStatic.isuser;
        QueryReportsMain queryReportsMain = this.activity;
        // Position 23 of the user rights string blocks this report for restricted users
        if (isUser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            queryReportsMain.showMessage(queryReportsMain.getResources().getString(R.string.txt23));
            return;
        }
        // When issynctopc is set, the same txt23 message is shown and no report runs.
        if (MPOSStatic.issynctopc) {
            queryReportsMain.showMessage(queryReportsMain.getResources().getString(R.string.txt23));
            return;
        }
        try {
            // Failures creating the dialog or starting the task are ignored, so nothing is
            // reported to the user.
            new PdfExportTask(this, ProgressDialog.show(queryReportsMain, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true), 9).start();
        } catch (Exception ignored) {
        }
    }
}
