/*
 * Wires the two buttons of an AlertDialog once it is shown, and mode picks which pair of click
 * listeners they get. The listeners are attached in onShow because AlertDialog creates its buttons
 * only when it is shown. A listener set directly on a button replaces the default handling that
 * dismisses the dialog, so the dialog stays open until a listener closes it. The positive-button
 * listeners receive this object, which lets them read owner and amountField.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class OtpDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Modes 0 to 5 each select their own listener pair, and any other value falls through to the
     * default pair.
     */
    public final int mode;
    public final Object owner;
    public final EditText amountField;

    public OtpDialogShowListener(Object owner, EditText amountField, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.amountField = amountField;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface di) {
        // getButton(-1) and getButton(-2) are BUTTON_POSITIVE and BUTTON_NEGATIVE, the same
        // buttons that the later cases name by constant. The numeric second argument of each
        // listener selects its action inside that listener class.
        switch (mode) {
            case 0:
                ((AlertDialog) di).getButton(-1).setOnClickListener(new MultiActionClickListener4(this, 1));
                ((AlertDialog) di).getButton(-2).setOnClickListener(new DialogDismissListener2(di, 8));
                return;
            case 1:
                ((AlertDialog) di).getButton(-1).setOnClickListener(new MultiActionClickListener4(this, 2));
                ((AlertDialog) di).getButton(-2).setOnClickListener(new DialogDismissListener2(di, 9));
                return;
            case 2:
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogSaveClick(this, di));
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(di, 11));
                return;
            case 3:
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new AddUnitClickListener(this, di));
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(di, 12));
                return;
            case 4:
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionClickListener4(this, 20));
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(di, 14));
                return;
            case 5:
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionClickListener4(this, 22));
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(di, 17));
                return;
            default:
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionClickListener4(this, 28));
                ((AlertDialog) di).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(di, 27));
                return;
        }
    }
}
