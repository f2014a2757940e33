/*
 * Four report buttons on alertactv share this listener, chosen by mode. Each shows an
 * indeterminate progress dialog and starts a background thread with a task code: mode 0
 * TaskThread 4, 1 PrintTask 20, 2 TaskThread 5, and any other mode PrintTask 21.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;

public final class ReportProgressClickListener implements View.OnClickListener {

    public final int mode;

    public final alertactv activity;

    public ReportProgressClickListener(alertactv alertactv, int i) {
        this.mode = i;
        this.activity = alertactv;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                try {
                    // The four-argument ProgressDialog.show makes a dialog the user cannot cancel.
                    // It is passed to the thread together with this listener.
                    ProgressDialog show = ProgressDialog.show(this.activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                    new TaskThread(this, show, 4).start();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                try {
                    ProgressDialog show2 = ProgressDialog.show(this.activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                    new PdfExportThread3(this, show2, 20).start();
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 2:
                try {
                    ProgressDialog show3 = ProgressDialog.show(this.activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                    // Same flow as mode 0 with invoice task code 5.
                    new TaskThread(this, show3, 5).start();
                    return;
                } catch (Exception e3) {
                    return;
                }
            default:
                try {
                    ProgressDialog show4 = ProgressDialog.show(this.activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                    // Same flow as mode 1 with print task code 21.
                    new PdfExportThread3(this, show4, 21).start();
                    return;
                } catch (Exception e4) {
                    return;
                }
        }
    }
}
