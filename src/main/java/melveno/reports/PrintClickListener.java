/*
 * Handles the print button of QueryReportsMain. When isuser is set and the 24th character of
 * userrightsx is "1", or when issynctopc is set, the txt23 message is shown. Otherwise an
 * indeterminate progress dialog opens and a PdfExportTask thread starts with type 8.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;

public final class PrintClickListener implements View.OnClickListener {
    public final QueryReportsMain activity;

    public PrintClickListener(QueryReportsMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // substring(23, 24) takes the 24th character, so userrightsx must be at least 24
        // characters long whenever isuser is set.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
        } else if (MPOSStatic.issynctopc) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
        } else {
            try {
                final ProgressDialog progressDialog = ProgressDialog.show(activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                final int pdfType = 8;
                (new PdfExportTask(this, progressDialog, pdfType)).start();
            } catch (Exception ignored) {
            }

        }

    }
}
