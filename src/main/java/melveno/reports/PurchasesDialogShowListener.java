/*
 * Wires the buttons of a purchases dialog once it is shown, because AlertDialog creates its
 * buttons only at show time. Each mode attaches a different pair of listeners and passes this,
 * through which they can reach list and input.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class PurchasesDialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final PurchasesList list;
    public final EditText input;

    public PurchasesDialogShowListener(PurchasesList list, EditText input, int mode) {
        this.mode = mode;
        this.list = list;
        this.input = input;
    }
    @Override
    public final void onShow(DialogInterface d) {
        switch (mode) {
            case 0:
                // Replacing the button's own click listener bypasses AlertDialog's automatic
                // dismiss, so the dialog stays open until a listener closes it. The negative
                // button gets DialogDismissListener2 with its own code per mode: 14, 15 or 16.
                AlertDialog f = (AlertDialog) d;
                f.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, d, 15));
                f.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(d, 14));
                break;
            case 1:
                AlertDialog dd = (AlertDialog) d;
                dd.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, d,8));
                dd.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(d, 15));
                break;
            default:
                AlertDialog dia = (AlertDialog) d;
                dia.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, d,9));
                dia.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(d, 16));
        }
    }
}
