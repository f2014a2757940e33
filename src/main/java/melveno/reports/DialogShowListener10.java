/*
 * Wires the positive and negative buttons of an AlertDialog once it is shown. A listener set
 * directly on a button replaces the dialog's default click handling, which would otherwise close
 * the dialog at once. The mode picks the listener pair. First, second and third are untyped
 * and reach those listeners through this object.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogShowListener10 implements DialogInterface.OnShowListener {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogShowListener10(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                // The buttons exist only after show, which is why this runs in onShow.
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, dialogInterface, 13));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 10));
                return;
            case 1:
                AlertDialog alertDialog2 = (AlertDialog) dialogInterface;
                alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordCheckListener(this));
                alertDialog2.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new MultiActionClickListener4(this, 16));
                return;
            // Every mode other than 0 and 1 takes this branch.
            default:
                AlertDialog alertDialog3 = (AlertDialog) dialogInterface;
                alertDialog3.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionListener(this, dialogInterface, 19));
                alertDialog3.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 25));
                return;
        }
    }
}
