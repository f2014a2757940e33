package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public final class PurchaseDialogListener implements DialogInterface.OnShowListener {
    public final PurchasesList purchasesList;
    public final TextView nameView;
    public final TextView codeView;
    public final RadioButton rb1;
    public final RadioButton rb2;
    public final RadioButton rb3;
    public final EditText amountInput;
    public final RadioButton rbd;
    public final CheckBox confirmCheckBox;
    public final RadioButton rbd1;
    public final RadioButton rbd2;
    public final AutoCompleteTextView searchInput;
    public final TextView totalView;

    public PurchaseDialogListener(PurchasesList purchaseslist, TextView nameview, TextView codeview, RadioButton rb11, RadioButton rb21, RadioButton rb31, EditText invamount, RadioButton rbdt, CheckBox color, RadioButton rbdt1, RadioButton rbdt2, AutoCompleteTextView search1, TextView view) {
        purchasesList = purchaseslist;
        nameView = nameview;
        codeView = codeview;
        rb1 = rb11;
        rb2 = rb21;
        rb3 = rb31;
        amountInput = invamount;
        rbd = rbdt;
        confirmCheckBox = color;
        rbd1 = rbdt1;
        rbd2 = rbdt2;
        searchInput = search1;
        totalView = view;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new SaveInvoiceClickListener(this, dialog));

        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new ClickDispatcher(this, dialog, 17));
    }
}
