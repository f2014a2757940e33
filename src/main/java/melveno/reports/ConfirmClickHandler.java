/*
 * Positive button of the discount dialog (DiscountDialogShowListener, mode 0): accepts the entry
 * and closes the dialog.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.view.View;

public final class ConfirmClickHandler implements View.OnClickListener {
    public final DiscountDialogShowListener owner;
    public final DialogInterface dialog;
    public final int mode;

    public ConfirmClickHandler(DiscountDialogShowListener owner, DialogInterface dialog, int mode) {
        this.owner = owner;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
