/*
 * Handles alert dialog button clicks through one shared class, where kind chooses the action and
 * the clicked button index is ignored.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kinds 3, 4, 5, 7, 8 and 26 dismiss, 18 cancels, which also fires any cancel listener,
        // and every other value, unknown ones included, does nothing here. Used as a builder
        // button listener, AlertDialog still closes the dialog after the click.
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                return;
            case 7:
                dialog.dismiss();
                return;
            case 8:
                dialog.dismiss();
                return;
            case 9:
                return;
            case 10:
                return;
            case 11:
                return;
            case 12:
                return;
            case 13:
                return;
            case 14:
                return;
            case 15:
                return;
            case 16:
                return;
            case 17:
                return;
            case 18:
                dialog.cancel();
                return;
            case 19:
                return;
            case 20:
                return;
            case 21:
                return;
            case 22:
                return;
            case 23:
                return;
            case 24:
                return;
            case 25:
                return;
            case 26:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
