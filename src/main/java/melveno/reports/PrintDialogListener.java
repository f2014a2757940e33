/*
 * Handles the buttons of a print confirmation dialog by forwarding to printbarm: mode 0 cancels
 * the pending job, and any other mode starts printing.
 */
package melveno.reports;

import android.content.DialogInterface;

// Listener for Continue/Cancel dialog
public final class PrintDialogListener implements DialogInterface.OnClickListener {

    public final printbarm printBar; // outer.this
    public final int mode;

    public PrintDialogListener(printbarm printBar, int mode) {
        this.mode = mode;
        this.printBar = printBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button index is ignored; only the mode fixed at construction decides the
        // action.
        switch (mode) {
            case 0: {

                printBar.cancelPendingJob();


                break;
            }

            default: {

               printBar.startPrint();
                break;
            }
        }

    }

}
