/*
 * Sets the button handlers of an AlertDialog once it is shown. Adding click listeners to the
 * buttons directly replaces the default handling that closes the dialog on every press. The
 * positive handler can then check the form held in these fields and keep the dialog open; each
 * handler decides when to dismiss it.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

public final class DialogShowListener9 implements DialogInterface.OnShowListener {
    /**
     * 0 selects the DialogPositiveClickListener path with code 28; any other value selects
     * ClickDispatcher mode 1.
     */
    public final int mode;
    public final View.OnClickListener clickListener;
    public final EditText editText2;
    public final RadioButton editText3;
    public final RadioButton editText4;
    public final EditText editText5;
    public final EditText editText6;
    public final RadioButton editText7;
    public final RadioButton editText8;
    public final Switch switch1;
    public final Switch switch2;

    /**
     * The widgets are kept so the positive-button handler, which receives this object, can read
     * them. The field names do not match their types: editText3, editText4, editText7 and
     * editText8 hold radio buttons.
     */
    public DialogShowListener9(View.OnClickListener onclicklistener, EditText edittext, RadioButton radiobutton, RadioButton radiobutton1, EditText edittext1, EditText edittext2, RadioButton radiobutton2, RadioButton radiobutton3, Switch firstSwitch, Switch secondSwitch, int _mode) {
        mode = _mode;
        clickListener = onclicklistener;
        editText2 = edittext;
        editText3 = radiobutton;
        editText4 = radiobutton1;
        editText5 = edittext1;
        editText6 = edittext2;
        editText7 = radiobutton2;
        editText8 = radiobutton3;
        switch1 = firstSwitch;
        switch2 = secondSwitch;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch(mode){
            case 0: {
                AlertDialog dialog = (AlertDialog)dialogInterface;
                // The buttons
                // exist only after the dialog is shown, which is why this runs in onShow.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 28));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialogInterface, 2));
                return;
            }
            default: {
                AlertDialog dialog = (AlertDialog)dialogInterface;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, dialogInterface, 1));
                android.widget.Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                // The negative button's dismiss handler also depends on the mode: 2 goes with mode
                // 0, and 4 with any other mode.
                negativeButton.setOnClickListener(new DialogDismissListener(dialogInterface, 4));
                return;
            }
        }
    }
}
