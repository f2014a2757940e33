/*
 * Wires custom button handlers into an AlertDialog once it is shown, since getButton only returns
 * the buttons after show. A View.OnClickListener set directly on the button replaces the dialog's
 * default handling, which would otherwise dismiss the dialog on any press. The positive action can
 * therefore validate input and keep the dialog open. The fields hold the dialog's inputs and are
 * passed on, with this listener, to the positive handler.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public final class DialogShowListener11 implements DialogInterface.OnShowListener {
    public final int mode;
    /**
     * Outer click listener that created this object; it is kept so that the positive handler can
     * reach back to it.
     */
    public final View.OnClickListener positiveListener;
    public final EditText firstField;
    public final EditText secondField;
    public final TextView label;
    public final EditText thirdField;
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    public final CheckBox checkBox;

    public DialogShowListener11(View.OnClickListener listener, EditText text, EditText ramte, TextView taxnumber, EditText ermark, RadioButton radio, RadioButton radio2, CheckBox customerorderchek, int mode) {
        this.mode = mode;
        this.positiveListener = listener;
        this.firstField = text;
        this.secondField = ramte;
        this.label = taxnumber;
        this.thirdField = ermark;
        this.firstRadio = radio;
        this.secondRadio = radio2;
        this.checkBox = customerorderchek;
    }

    @Override public final void onShow(DialogInterface dialog) {
        switch (mode) {
            // Mode 0 sends the positive press to MultiActionListener with code 24 and the negative
            // press to DialogDismissListener with code 3.
            case 0: {
                AlertDialog a = (AlertDialog) dialog;

                a.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MultiActionListener(this, dialog, 24));


                a.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialog, 3));
                break;
            }
            default: {
                // Every other mode uses ClickDispatcher with code 2 for the positive press and
                // DialogDismissListener with code 5 for the negative press.
                AlertDialog b = (AlertDialog) dialog;

                b.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, dialog, 2));


                b.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialog, 5));
            }
        }
    }
}
