/*
 * Replaces the button handlers of an AlertDialog once it is shown. The mode picks which
 * ClickDispatcher and DialogDismissListener2 codes are used. This listener and the dialog are
 * passed along so those handlers can reach the EditText and the PrintChoiceListener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogShowListener6 implements DialogInterface.OnShowListener {
    public DialogShowListener6(PrintChoiceListener printchoicelistener, EditText edittext, int i) {
        mode = i;
        owner = printchoicelistener;
        input = edittext;
    }

    public final int mode;

    public final PrintChoiceListener owner;
    public final EditText input;

    @Override
    public void onShow(DialogInterface dialoginterface) {
        // Setting listeners directly on the
        // buttons skips the dialog's automatic dismiss on click, and the buttons exist only once
        // the dialog is shown.
        switch (mode) {
            case 0:
                ((AlertDialog) dialoginterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, dialoginterface, 6));
                ((AlertDialog) dialoginterface).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialoginterface, 2));
                break;
            default:
                ((AlertDialog) dialoginterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, dialoginterface, 7));
                ((AlertDialog) dialoginterface).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener2(dialoginterface, 3));
                break;
        }
    }
}
