/*
 * Dialog button handler whose behaviour is fixed by the kind given at construction: kinds 1, 2, 5,
 * 10, 11 and 12 dismiss the dialog, while kinds 0, 3, 4, 6 to 9 and any other value do nothing on
 * click.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class DialogDismissListener5 implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener5(int i) {
        this.kind = i;
    }

    private final void noopClickA(DialogInterface dialogInterface, int i) {
    }

    private final void noopClickB(DialogInterface dialogInterface, int i) {
    }

    private final void noopClickC(DialogInterface dialogInterface, int i) {
    }

    private final void noopClickD(DialogInterface dialogInterface, int i) {
    }

    private final void noopClickE(DialogInterface dialogInterface, int i) {
    }

    private final void noopClickF(DialogInterface dialogInterface, int i) {
    }

    private final void noopClickG(DialogInterface dialogInterface, int i) {
    }

    private final void noopClickH(DialogInterface dialogInterface, int i) {
    }

    private final void noopClickI(DialogInterface dialogInterface, int i) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            // Kind 0 breaks out of the switch, which has the same effect as returning.
            case 0:
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            case 2:
                dialogInterface.dismiss();
                return;
            // Kind 5 dismisses and then falls through into the shared return of kinds 3 and 4,
            // which never dismiss on their own.
            case 5:
                dialogInterface.dismiss();
                // falls through
            case 3:
            case 4:
                return;
            // Kind 10, used as the back button of the sysdef server-check progress dialog,
            // likewise dismisses and then falls through to the empty cases 6 to 9.
            case 10:
                dialogInterface.dismiss();
                // falls through
            case 6:
            case 7:
            case 8:
            case 9:
                return;
            case 11:
                dialogInterface.dismiss();
                return;
            case 12:
                dialogInterface.dismiss();
                return;
            default:
                return;
        }
    }
}
