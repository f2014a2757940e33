/*
 * Closes the progress dialog held by the parent SUtaxlink screen of the given
 * SaveTaxLinkClickListener when run. Mode 0 also shows a long toast confirming the link, and any
 * other mode only dismisses the dialog.
 */
package melveno.reports;

import android.widget.Toast;

public final class DismissDialogRunnable implements Runnable {
    public final int mode;
    public final SaveTaxLinkClickListener listener;
    public DismissDialogRunnable(SaveTaxLinkClickListener savetaxlinkclicklistener, int mode) {
        this.mode = mode;
        listener = savetaxlinkclicklistener;
    }

    @Override
    public final void run() {
        // The mode is fixed at construction, so every run of one instance takes the same branch.
        switch (mode) {
            case 0:
                SUtaxlink ctx = listener.parent;
                ctx.progressDialog.dismiss();
                Toast.makeText(ctx.getApplicationContext(), "تم الربط", Toast.LENGTH_LONG).show();
                break;
            default:
                listener.parent.progressDialog.dismiss();
                break;
        }
        return;
    }
}
