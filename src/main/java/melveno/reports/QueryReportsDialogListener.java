/*
 * Maps the entry picked in the query reports menu of ProfitReportClickListener to a report code for
 * QueryReportsMain.startReport, or for entry 4 to the group selection dialog. Entries 2 and 3
 * ("pro1", "pro2") run only when MPOSStatic.sysact is true; otherwise they show the txt28 message
 * and return.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class QueryReportsDialogListener implements DialogInterface.OnClickListener{

    public final ProfitReportClickListener owner;

    public QueryReportsDialogListener(ProfitReportClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                // Entries 0 and 1 need no sysact check and start reports "8" and "8a" directly.
                QueryReportsMain.startReport(owner.activity,"8");
                break;
            case 1:
                QueryReportsMain.startReport(owner.activity,"8a");
                break;
            case 2:
                if(!MPOSStatic.sysact) {
                    owner.activity.showMessage(owner.activity.getResources().getString(R.string.txt28));
                    return;
                }
                QueryReportsMain.startReport(owner.activity,"pro1");
                break;
            case 3:
                if(!MPOSStatic.sysact) {
                    owner.activity.showMessage(owner.activity.getResources().getString(R.string.txt28));
                    return;
                }

                QueryReportsMain.startReport(owner.activity,"pro2");
                break;
            case 4:
                try {
                    // flagFive is set to -1 and the search box is cleared before the group dialog
                    // opens. The show listener is registered before show(), receiving this
                    // listener and code 4, so it is in place when the dialog appears.
                    owner.activity.flagFive = -1;
                    owner.activity.groupSearch.setText("");


                    try {
                        owner.activity.groupDialog.setOnShowListener(new DialogButtonsOnShowListener(this, 4));
                        owner.activity.groupDialog.show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
