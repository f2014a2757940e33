/*
 * Handles the print button of QueryReportsMain. When isuser is set and the 24th character of
 * userrightsx is "1", or when issynctopc is set, the txt23 message is shown. Otherwise an
 * indeterminate progress dialog opens and a PdfExportTask thread starts with type 8.
 * Built for a printbarm choice row instead, a click asks printbarm to rebuild the row with the
 * tapped index selected, then reports the index to the callback (after buildChoiceRow returns).
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;

public final class PrintClickListener implements View.OnClickListener {
    public final QueryReportsMain activity;
    public final printbarm printer;
    public final LinearLayout layout;
    public final String[] items;
    public final int index;
    public final int count;
    public final IntResultCallback callback;

    public PrintClickListener(QueryReportsMain activity) {
        this.activity = activity;
        this.printer = null;
        this.layout = null;
        this.items = null;
        this.index = 0;
        this.count = 0;
        this.callback = null;
    }

    public PrintClickListener(printbarm printer, LinearLayout layout, String[] items, int index, int count, IntResultCallback callback) {
        this.activity = null;
        this.printer = printer;
        this.layout = layout;
        this.items = items;
        this.index = index;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (printer != null) {
            printer.buildChoiceRow(layout, items, index, count, callback);
            callback.onResult(index);
            return;
        }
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
