/*
 * Opens the search dialog of a QueryReportsMain screen unless access is blocked. The dialog is
 * opened only if the user-rights check and the sync flag both allow it; otherwise the txt23
 * message is shown instead.
 */
package melveno.reports;

import android.view.View;

public final class SystemReportClickListener implements View.OnClickListener {
    public final QueryReportsMain productsheader;

    public SystemReportClickListener(QueryReportsMain view) {
        this.productsheader = view;
    }

    @Override
    public final void onClick(View view) {

        // For a user session, a "1" at index 23 of the rights string blocks access.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
            productsheader.showMessage(productsheader.getResources().getString(R.string.txt23));
        } else if (MPOSStatic.issynctopc) {
            productsheader.showMessage(productsheader.getResources().getString(R.string.txt23));
        } else {
            try {
                QueryReportsMain productsheaderInstance = productsheader;

                // Clearing the selection and the search text before showing keeps the dialog from
                // reusing an earlier pick.
                productsheaderInstance.flagFive = -1;
                productsheaderInstance.groupSearch.setText("");
                try {
                    // The show listener is set before show() so it fires for this opening, with
                    // code 25 passed to it.
                    productsheaderInstance.groupDialog.setOnShowListener(new DialogButtonsOnShowListener(this, 25));
                    productsheaderInstance.groupDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception unused) {
            }
        }
    }
}
