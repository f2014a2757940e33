/*
 * Shows the purchases report picker on QueryReportsMain, unless the user lacks the right or
 * syncing to the PC is on; either case shows the txt23 message instead. The tapped row's index
 * goes to ReportTypeClickListener, which is built with this listener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows a picker dialog listing the purchases report variants
 * (plain, by item, by category, cash, credit, card, check, all,
 * by supplier, Excel, Excel with products).
 */
public final class PurchaseReportClickListener implements View.OnClickListener {

    public final QueryReportsMain activity;

    public PurchaseReportClickListener(QueryReportsMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Here character 23 of the rights string set to "1" denies access; the string must have at
        // least 24 characters or substring throws.
        if (MPOSStatic.isuser == true && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
            return;
        }
        if (MPOSStatic.issynctopc) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("تقارير المشتريات");
        // The dialog reports the tapped row by its index in this array, 0 to 10, so reordering the
        // labels changes which index each one yields.
        String[] types = {"تقرير المشتريات", "تقرير بالمشتريات حسب الصنف"
                , "تقرير بالمشتريات حسب التصنيف"
                , "تقرير بالمشتريات النقد"
                , "تقرير بالمشتريات الاجل "
                , "تقرير بالمشتريات (بطاقه) "
                , "تقرير بالمشتريات (شيك) "
                , "تقرير بالمشتريات (الكل) "
                , "تقرير بالمشتريات حسب المورد"
                , "تقرير بالمشتريات اكسل "
                , "تقرير بالمشتريات اكسل معا المنتجات "
        };

        builder.setItems(types, new ReportTypeClickListener(this));
        builder.create().show();
    }
}
