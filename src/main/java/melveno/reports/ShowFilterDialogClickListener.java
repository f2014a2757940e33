/*
 * Opens the product filter dialog of QueryReportsMain unless the user's rights block it.
 */
package melveno.reports;

import android.view.View;

public final class ShowFilterDialogClickListener implements View.OnClickListener{
    public final QueryReportsMain reports;
    public ShowFilterDialogClickListener(QueryReportsMain reports){
        this.reports = reports;
    }
    @Override
    public final void onClick(View view) {
        // A "1" at index 23 of userrightsx shows the txt23 message instead.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            reports.showMessage(reports.getResources().getString(R.string.txt23));
            return;
        } else {
            try {
                // flagSix is reset to -1 and the search box is cleared before each show. The show
                // listener is set before show() so it fires for this show.
                reports.flagSix = -1;

                reports.productSearch.setText("");
                try {
                    reports.productDialog.setOnShowListener(new DialogButtonsOnShowListener(this,26));
                    reports.productDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {

            }
        }
    }

}
