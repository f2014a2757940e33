/*
 * Asks for confirmation on click and leaves the button behaviour to DialogButtonsOnShowListener,
 * which receives this listener and mode 1 when the dialog appears.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

/**
 * Shows a confirmation dialog whose buttons are wired up when the dialog is shown.
 */
public final class PurchasesConfirmClickListener implements View.OnClickListener {

    public final PurchasesList purchasesList;

    public PurchasesConfirmClickListener(PurchasesList purchasesList) {
        this.purchasesList = purchasesList;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(purchasesList);
        builder.setMessage(R.string.txt1230)
                .setPositiveButton(R.string.capital_on, null)
                .setNegativeButton(R.string.capital_off, null);
        final Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogButtonsOnShowListener(this, 1));
        dialog.show();
    }
}
