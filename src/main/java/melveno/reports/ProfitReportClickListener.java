/*
 * Opens the profit reports menu on QueryReportsMain after checking access, and hands the picked
 * item to QueryReportsDialogListener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;

public final class ProfitReportClickListener implements View.OnClickListener {
    public ProfitReportClickListener(QueryReportsMain activity) {
        this.activity = activity;
    }


    public final QueryReportsMain activity;

    @Override
    public void onClick(View view) {
        boolean isUser = MPOSStatic.isuser;
        QueryReportsMain activity = this.activity;
        // Unlike the other rights checks, character 23 equal to "1" denies access; sync-to-PC mode
        // is then denied for every user.
        if (isUser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
            return;
        }

        if (MPOSStatic.issynctopc) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
            return;
        }

        AlertDialog.Builder builder = (new AlertDialog.Builder(activity)).setTitle("تقارير الارباح");
        // The order of these five titles fixes the item index the dialog listener receives.
        CharSequence[] items = new CharSequence[]{"تقرير بالارباح حسب الصنف", "تقرير بالمبيعات والارباح- إجمالي", "تقرير بالارباح حسب رقم الفاتورة", "تقرير بالارباح حسب العميل", "تقرير بالارباح لتصنيف "};
        builder.setItems(items, new QueryReportsDialogListener(this));
        builder.create().show();
    }

}
