/*
 * Dialog button listener that dismisses the dialog it is attached to; neither the stored code nor
 * the clicked button index changes the outcome.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final int which;

    public DismissClickListener(final int which) {
        this.which = which;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            case 0: dialog.dismiss(); break;
            default: dialog.dismiss(); break;
        }
    }
}
