/*
 * Replaces an AlertDialog's button handlers once the dialog is showing, because getButton returns
 * the buttons only after show. Listeners set directly on the buttons replace the built-in handling
 * that dismisses on every click, so the dialog stays open unless a handler closes it. kind chooses
 * which handlers are installed. The fields keep the dialog's inputs, so the positive handlers,
 * which receive this object, can read them.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public final class DialogShowListener4 implements DialogInterface.OnShowListener {
    /**
     * Kinds 0 and 1 use DialogPositiveClickListener with the same code and DialogDismissListener2
     * with codes 0 and 4. Every other value uses ClickDispatcher with code 3 and
     * DialogDismissListener with code 9.
     */
    public final int kind;
    public final Object owner;
    public final EditText userInput;
    public final EditText passwordInput;
    public final TextView messageView;
    public final CheckBox rememberBox;
    public final EditText serverInput;
    public final RadioButton firstOption;
    public final RadioButton secondOption;
    public final CheckBox showPasswordBox;

    public DialogShowListener4(Object owner, EditText userInput, EditText passwordInput,
                        TextView messageView, CheckBox rememberBox, EditText serverInput,
                        RadioButton firstOption, RadioButton secondOption,
                        CheckBox showPasswordBox, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.userInput = userInput;
        this.passwordInput = passwordInput;
        this.messageView = messageView;
        this.rememberBox = rememberBox;
        this.serverInput = serverInput;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.showPasswordBox = showPasswordBox;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 0));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setOnClickListener(new DialogDismissListener2(dialogInterface, 0));
                break;
            }
            case 1: {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 1));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setOnClickListener(new DialogDismissListener2(dialogInterface, 4));
                break;
            }

            // Any kind other than 0 or 1, including negative values, ends up here.
            default:
                AlertDialog dialog = (AlertDialog) dialogInterface;
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new ClickDispatcher(this, dialogInterface, 3));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setOnClickListener(new DialogDismissListener(dialogInterface, 9));
        }
    }
}
