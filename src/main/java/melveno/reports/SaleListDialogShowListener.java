/*
 * Once the customer dialog is shown, replaces its positive button's click handling with
 * CustomerSaveClickListener3, giving it the three input fields, the button and the dialog.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

public final class SaleListDialogShowListener implements DialogInterface.OnShowListener {
    public final SaleList saleList;
    public final AlertDialog dialog;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;

    public SaleListDialogShowListener(SaleList activity, AlertDialog dialog, EditText firstField, EditText secondField, EditText thirdField) {
        this.saleList = activity;
        this.dialog = dialog;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    public final void onShow(DialogInterface dialogInterface) {
        SaleList activity = saleList;
        // The positive button exists only once the dialog is shown; setting its own
        // listener stops the dialog from closing by itself on that tap.
        Button button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new CustomerSaveClickListener3(activity, this.firstField, this.secondField, this.thirdField, button, this.dialog));
    }
}
