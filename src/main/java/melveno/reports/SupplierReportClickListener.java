/*
 * Users flagged MPOSStatic.isuser go through a rights check. Everyone else goes straight to
 * PdfOpenTask2, which receives this listener and the open progress dialog.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;

/** Supplier report click handler: user-rights check, then shows the report on a background thread. */
public final class SupplierReportClickListener implements View.OnClickListener {

    public final supplier_main activity;

    public SupplierReportClickListener(supplier_main activity) {
        this.activity = activity;
    }

    /** Rights check for restricted users, then progress dialog + background thread for the report. */
    @Override
    public void onClick(View v) {
        if (MPOSStatic.isuser) {
            // Character index 6 (the seventh) of userrightsx gates the report, and "0" refuses it
            // with txt23. Example: "1111110" is refused. A string shorter than seven characters
            // throws here, before the try.
            if (MPOSStatic.userrightsx.substring(6, 7).equals("0")) {
                activity.showMessage(activity.getResources().getString(R.string.txt23));
                return;
            }
        }

        try {
            ProgressDialog pd = ProgressDialog.show(activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
            new PdfOpenTask2(this, pd, 5).start();
        } catch (Exception e) {
        }
    }
}
