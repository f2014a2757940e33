/*
 * Wires the buttons of a purchase-invoice AlertDialog once it is shown. It holds the PurchasesList
 * screen and the dialog's input views so the button handlers can read them. Listeners are attached
 * in onShow because AlertDialog.getButton returns the buttons only after the dialog is shown. A
 * View.OnClickListener set this way replaces the builder's default handler, so a click no longer
 * dismisses the dialog by itself.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public final class PurchaseDialogListener implements DialogInterface.OnShowListener {
    public final PurchasesList purchasesList;
    public final TextView nameView;
    public final TextView codeView;
    public final RadioButton optionOneButton;
    public final RadioButton optionTwoButton;
    public final RadioButton optionThreeButton;
    public final EditText amountInput;
    public final RadioButton optionFourButton;
    public final CheckBox confirmCheckBox;
    public final RadioButton optionFiveButton;
    public final RadioButton optionSixButton;
    public final AutoCompleteTextView searchInput;
    public final TextView totalView;

    /**
     * Keeps every view passed in unchanged; the handlers built in onShow read them through this
     * instance.
     */
    public PurchaseDialogListener(PurchasesList purchaseslist, TextView nameview, TextView codeview, RadioButton rb11, RadioButton rb21, RadioButton rb31, EditText invamount, RadioButton rbdt, CheckBox color, RadioButton rbdt1, RadioButton rbdt2, AutoCompleteTextView search1, TextView view) {
        purchasesList = purchaseslist;
        nameView = nameview;
        codeView = codeview;
        optionOneButton = rb11;
        optionTwoButton = rb21;
        optionThreeButton = rb31;
        amountInput = invamount;
        optionFourButton = rbdt;
        confirmCheckBox = color;
        optionFiveButton = rbdt1;
        optionSixButton = rbdt2;
        searchInput = search1;
        totalView = view;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;

        // The positive button goes to SaveInvoiceClickListener, which receives this listener and
        // the dialog, so dismissing is left to it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaveInvoiceClickListener(this, dialog));

        // The negative button goes to the shared ClickDispatcher with action code 17.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ClickDispatcher(this, dialog, 17));
    }
}
