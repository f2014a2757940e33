/*
 * Opens a report on click when the current user's rights allow it, showing a progress dialog while
 * PdfOpenTask2 runs.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;

public final class ReportClickListener3 implements View.OnClickListener {
    
    public final supplier_main activity; 

    public ReportClickListener3(supplier_main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // التحقق من صلاحية المستخدم لعرض التقرير
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(6, 7).equals("0")) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
        } else {
            try {
                final ProgressDialog pd = ProgressDialog.show(activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                // The dialog is handed to the task, which starts at once; any failure while
                // starting it is swallowed silently.
                new PdfOpenTask2(this, pd, 4).start();
            } catch (Exception e) {
            }
        }
    }
}
