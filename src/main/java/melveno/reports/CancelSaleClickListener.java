/*
 * "Back", "cancel" or "later" button of a dialog: closes the dialog. The kind tells the callers
 * apart; every kind closes.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class CancelSaleClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelSaleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
