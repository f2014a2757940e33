/*
 * Opens the tax total report from QueryReportsMain unless the user is restricted or the device
 * syncs to a PC; in either of those cases it shows the txt23 message instead.
 */
package melveno.reports;

import android.view.View;

public final class TaxTotalClickListener2 implements View.OnClickListener {
    public final QueryReportsMain reportsMain;
    public TaxTotalClickListener2(QueryReportsMain mainActivity) {
        reportsMain = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // The rights character at index 23 set to 1 blocks a restricted user; substring needs
        // userrightsx to be at least 24 characters long.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            reportsMain.showMessage(reportsMain.getResources().getString(R.string.txt23));
            return;
        }
        if (MPOSStatic.issynctopc) {
            reportsMain.showMessage(reportsMain.getResources().getString(R.string.txt23));
        } else {
            QueryReportsMain.startReport(reportsMain, "taxtotr");
        }
    }
}
