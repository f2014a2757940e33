/*
 * Wires the positive and negative buttons of an AlertDialog once it is shown, and kind chooses the
 * numeric codes the two new listeners receive. The listeners are set on the buttons themselves, so
 * they replace the dialog's default dismiss-on-click and each one decides when the dialog closes.
 * The positive listener gets this object, so it can reach target through it.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogButtonsSetup implements DialogInterface.OnShowListener {
    /**
     * Kinds 0 to 5 map to fixed code pairs, and any other value takes the last pair; target is
     * never read here, only carried for the positive listener.
     */
    public final int kind;
    public final Object target;

    public DialogButtonsSetup(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                // Kind 0 pairs positive
                // code 16 with dismiss code 19.
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 16));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 19));
                return;
            case 1:
                AlertDialog alertDialog2 = (AlertDialog) dialogInterface;
                alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 18));
                alertDialog2.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 20));
                return;
            case 2:
                AlertDialog alertDialog3 = (AlertDialog) dialogInterface;
                alertDialog3.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 19));
                alertDialog3.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 21));
                return;
            case 3:
                AlertDialog alertDialog4 = (AlertDialog) dialogInterface;
                alertDialog4.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 23));
                alertDialog4.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 26));
                return;
            case 4:
                AlertDialog alertDialog5 = (AlertDialog) dialogInterface;
                alertDialog5.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 25));
                alertDialog5.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 29));
                return;
            // From kind 5 on, the negative button uses DialogDismissListener with codes 0 and 1,
            // while the positive codes go on to 26 and 27.
            case 5:
                AlertDialog alertDialog6 = (AlertDialog) dialogInterface;
                alertDialog6.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 26));
                alertDialog6.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialogInterface, 0));
                return;
            // Any kind other than 0 to 5, including negative ones, lands here.
            default:
                AlertDialog alertDialog7 = (AlertDialog) dialogInterface;
                alertDialog7.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 27));
                alertDialog7.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialogInterface, 1));
                return;
        }
    }
}
