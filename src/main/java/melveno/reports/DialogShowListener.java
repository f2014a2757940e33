/*
 * Wires the buttons of an RPurchasesList dialog once it is shown, because AlertDialog buttons
 * exist only after show. Listeners set directly on the buttons replace the default ones, so a
 * press no longer closes the dialog by itself.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.RadioButton;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final RadioButton radioOne;
    public final RadioButton radioTwo;
    public final RPurchasesList purchases;
    public final RadioButton radioThree;

    public DialogShowListener(RPurchasesList purchases, RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree) {
        this.purchases = purchases;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        final AlertDialog alertDialog = (AlertDialog) dialogInterface;
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The positive listener receives this object and code 10, which gives it the purchases
        // screen and the three radio buttons; the negative button gets code 15.
        button.setOnClickListener(new MultiActionListener(this, dialogInterface, 10));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 15));
    }
}
