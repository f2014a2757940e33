/*
 * Attaches SaleAddClickListener to the positive and negative buttons of a SaleList dialog at show
 * time, when AlertDialog.getButton can return them.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Attaches click listeners to the positive and negative buttons of a SaleList dialog
 * once it is shown, so the buttons do not dismiss the dialog on their own.
 */
public final class SaleDialogShowListener implements DialogInterface.OnShowListener {

    public final SaleList saleList;
    public final String secondText;
    public final String firstText;
    public final int index;

    public SaleDialogShowListener(SaleList saleList, String firstText, String secondText, int index) {
        this.saleList   = saleList;
        this.firstText  = firstText;
        this.secondText = secondText;
        this.index      = index;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alert = (AlertDialog) dialog;
        // Both listeners get
        // this object, which carries firstText, secondText and index, plus 0 or 1 to tell the
        // buttons apart.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaleAddClickListener(this, dialog, 0));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new SaleAddClickListener(this, dialog, 1));
    }
}
