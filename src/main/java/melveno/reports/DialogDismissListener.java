/*
 * Closes the stored dialog when a view is clicked. Every branch of the switch calls dismiss, so
 * buttonIndex has no effect on the outcome.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final DialogInterface dialog;
    public final int buttonIndex;

    public DialogDismissListener(DialogInterface dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
         this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 8 and every other value, including negatives, all end in the same dismiss
        // call.
        switch (this.buttonIndex) {
        case 0:
            dialog.dismiss();
            break;
        case 1:
            dialog.dismiss();
            break;
        case 2:
            dialog.dismiss();
            break;
        case 3:
            dialog.dismiss();
            break;
        case 4:
            dialog.dismiss();
            break;
        case 5:
            dialog.dismiss();
            break;
        case 6:
            dialog.dismiss();
            break;
        case 7:
            dialog.dismiss();
            break;
        case 8:
            dialog.dismiss();
            break;
        default:
            dialog.dismiss();
        }

    }
}
