/*
 * Once its AlertDialog is shown, replaces the click handlers on the dialog's positive and negative
 * buttons. A tap then reaches these listeners instead of the dialog's own handling, which would
 * close the dialog. Mode 0 wires MultiActionListener code 28 and DialogDismissListener code 7. Any
 * other mode wires codes 29 and 8.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final int mode;
    public final ReceiptDialogListener dialogHost;
    public final EditText inputField;

    public DialogShowListener2(ReceiptDialogListener dialogHost, EditText inputField, int mode) {
        this.mode = mode;
        this.dialogHost = dialogHost;
        this.inputField = inputField;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (mode) {
            case 0:
                // The cast requires an AlertDialog. getButton only returns the buttons once the
                // dialog is showing, which is why the wiring is done in onShow.
                AlertDialog dialogInterface = (AlertDialog) dialog;
                dialogInterface.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionListener(this,dialog,28));

                dialogInterface.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialog, 7));
                break;
            default:
                AlertDialog dialogInterface1 = (AlertDialog) dialog;
                dialogInterface1.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionListener(this,dialog,29));

                dialogInterface1.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialog,8));
                break;

        }
    }
}
