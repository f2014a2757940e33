/*
 * When an AlertDialog is shown, replaces the click handlers of its positive and negative buttons,
 * chosen by index. For index 0, the positive button goes to MultiActionListener with code 15;
 * otherwise it goes to DialogPositiveClickListener with code 20 for index 1 or 21 for any other
 * value. The negative button always dismisses through DialogDismissListener3 with codes 22, 23 or
 * 24.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

public final class SaleDialogShowListener2 implements DialogInterface.OnShowListener {

    public final int index;
    public final SaleList saleList;
    public final EditText invoiceInput;

    public SaleDialogShowListener2(SaleList saleList, EditText input, int index) {

        this.index = index;
        this.saleList = saleList;
        this.invoiceInput = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        switch (index) {
            case 0:
                // Dialog buttons exist only once the dialog is shown, so the handlers are set
                // here. Setting a listener on the button directly replaces AlertDialog's automatic
                // dismiss for that button.
                Button x=((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                // Passing this listener gives the new handler access to the public saleList and
                // input fields.
                x.setOnClickListener(new MultiActionListener(this, dialog,15));

                x=((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                x.setOnClickListener(new DialogDismissListener3(dialog,22));

                break;
            case 1:

                x=((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                x.setOnClickListener(new DialogPositiveClickListener(this, dialog,20));


                x=((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                x.setOnClickListener(new DialogDismissListener3(dialog,23));

                break;
            // Any index other than 0 or 1 takes this path.
            default:

                x=((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                x.setOnClickListener(new DialogPositiveClickListener(this, dialog,21));


                x = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                x.setOnClickListener(new DialogDismissListener3(dialog,24));

        }
    }
}
