/*
 * Negative ("back"/"cancel") button of a dialog: closes the dialog. The kind tells the callers
 * apart; every kind closes.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public NegativeClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
