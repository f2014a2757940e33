/*
 * Handles the report button. A restricted user whose rights forbid reports gets a message.
 * Everyone else sees a progress dialog while TaskThread kind 9 builds the report off the UI
 * thread, and that thread receives this listener and the dialog.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.view.View;

public final class ReportClickListener implements View.OnClickListener {
    public final CusMain activity;

    public ReportClickListener(CusMain cusMain) {
        this.activity = cusMain;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CusMain cusMain = this.activity;
        if (MPOSStatic.isuser) {
            // The fourth character of the rights string controls this report, and "0" denies it.
            // The string must be at least four characters long, or substring throws.
            if (MPOSStatic.userrightsx.substring(3, 4).equals("0")) {
                cusMain.showMessage(cusMain.getResources().getString(R.string.txt23));
                return;
            }
        }
        // A failure to show the dialog or start the thread is swallowed, so the click then has no
        // visible effect.
        try {
            new TaskThread(
                            this,
                            ProgressDialog.show(
                                    cusMain,
                                    "تقرير",
                                    "جاري عرض التقرير ...يرجي الانتظار...",
                                    true),
                            9)
                    .start();
        } catch (Exception ignored) {
        }
    }
}
