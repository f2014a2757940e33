/*
 * Wires custom button handlers onto an AlertDialog once it is shown, using the constructor that
 * was called to choose the mode. getButton only returns the dialog's buttons after show(), which
 * is why this runs as an OnShowListener.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public final class DialogShowListener12 implements DialogInterface.OnShowListener {
    public final int mode;
    public final Activity retSaleList;
    public final TextView paidInput;
    public final RadioButton cashButton;
    public final RadioButton creditButton;
    public final TextView printButton;

    public DialogShowListener12(RetSaleList retSaleList, TextView themenu5, RadioButton myradiomenu6, RadioButton myradiomenu7, RadioButton myradiomenu8) {
        mode = 0;
        this.retSaleList = retSaleList;
        paidInput = themenu5;
        cashButton = myradiomenu6;
        creditButton = myradiomenu7;
        printButton = myradiomenu8;
    }

    /**
     * In mode 1 the fields are filled differently: printButton holds an EditText and creditButton holds
     * the printer radio, so handlers must read them by mode.
     */
    public DialogShowListener12(SaleLists2 saleLists2, TextView themenu5, RadioButton simpleradio, EditText myradiomenu7, RadioButton printer) {
        mode = 1;
        retSaleList = saleLists2;
        paidInput = themenu5;
        cashButton = simpleradio;
        printButton = myradiomenu7;
        creditButton = printer;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
    switch (mode) {
         case 0: {
            final AlertDialog alertDialog13 = (AlertDialog) dialogInterface;
            // Setting a
            // View.OnClickListener directly on a button replaces the dialog's default handler, so
            // the dialog closes only when the new listener dismisses it.
            alertDialog13.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionListener(this, dialogInterface, 11));
            alertDialog13.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 18));
            return;
         }
         default: {
            final AlertDialog alertDialog2 = (AlertDialog) dialogInterface;
            alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogPositiveClickListener(this, dialogInterface, 24));
            alertDialog2.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener3(dialogInterface, 28));
            return;
         }
    }
    }
}
