/*
 * Report button handler for CusMain. After a rights check, it shows a progress dialog and starts
 * TaskThread kind 8 on a new thread.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;

public final class ReportClickListener8 implements View.OnClickListener {
    public final CusMain activity;

    public ReportClickListener8(CusMain cusMain) {
        this.activity = cusMain;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CusMain cusMain = this.activity;
        // A user whose rights string has '0' at index 3 is refused with the txt23 message; when
        // isuser is false this check is skipped.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(3, 4).equals("0")) {
            cusMain.showMessage(cusMain.getResources().getString(R.string.txt23));
            return;
        }
        try {
            new TaskThread(this, ProgressDialog.show(cusMain, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true), 8).start();
        } catch (Exception unused) {
        }
    }
}
