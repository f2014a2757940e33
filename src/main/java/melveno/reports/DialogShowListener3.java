/*
 * Sets up the positive and negative buttons of an AlertDialog once it is shown, picking the pair
 * of listeners by mode.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogShowListener3 implements DialogInterface.OnShowListener {
    public final int mode;
    public final Object owner;
    public final EditText amountField;

    public DialogShowListener3(Object owner, EditText editText, int i) {
        this.mode = i;
        this.owner = owner;
        this.amountField = editText;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Setting button listeners after show replaces the builder's handlers, so a click no
        // longer closes the dialog by itself. Each positive listener gets this object, which gives
        // it the owner and text field, plus the dialog and code 2, 3 or 4.
        switch (this.mode) {
            case 0:
                ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 2));
                ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new MultiActionClickListener4(this, 0));
                return;
            case 1:
                ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 3));
                ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 5));
                return;
            // Any mode other than 0 or 1 lands here; the negative button closes through
            // DialogDismissListener2 with code 6, as mode 1 does with 5.
            default:
                ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 4));
                ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialogInterface, 6));
                return;
        }
    }
}
