/*
 * Guards the supplier dialog of QueryReportsMain behind a user-rights check and the PC-sync flag.
 * When allowed, it clears the activity's selection and search text, then shows the dialog with a
 * show listener attached.
 */
package melveno.reports;

import android.view.View;

/**
 * Click handler in QueryReportsMain.
 * Blocked when the user's rights bit 23 is "1" or when PC sync is active (issynctopc = true);
 * otherwise resets the selection, clears the search field and shows the supplier dialog.
 */
public final class QueryReportsClickListener implements View.OnClickListener {

    public final QueryReportsMain activity;

    public QueryReportsClickListener(QueryReportsMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only users are checked. userrightsx must hold at least 24 characters, or substring
        // throws outside any catch.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {   // -- Block: user lacks permission
            this.activity.showMessage(this.activity.getResources().getString(R.string.txt23));
        } else if (MPOSStatic.issynctopc) {   // -- Block: PC synchronisation is active
            this.activity.showMessage(this.activity.getResources().getString(R.string.txt23));
        } else {
            try {
                // -1 marks no selection, so the dialog opens without a choice carried over from
                // before.
                this.activity.flagTwo = -1;
                this.activity.supplierSearch.setText("");   // -- Clear the search field for the fresh dialog

                try {
                    // The show listener is set before show() so it runs when the dialog appears;
                    // code 14 is passed to it.
                    this.activity.supplierDialog.setOnShowListener(new DialogButtonsOnShowListener(this, 14));
                    this.activity.supplierDialog.show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
            }
        }
    }
}
