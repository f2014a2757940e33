/*
 * Intercepts the back button on PurchasesList and shows a confirmation dialog instead of leaving
 * at once.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;

import androidx.activity.OnBackPressedCallback;

public final class PurchasesBackCallback extends OnBackPressedCallback {
    public PurchasesBackCallback(PurchasesList purchasesList) {
        // Passing true enables the callback as soon as it is registered.
        super(true);
        this.purchasesList = purchasesList;
    }
    public final PurchasesList purchasesList;

    @Override
    public final void handleOnBackPressed() {
        // Both buttons get null listeners here. The only hook is DialogButtonsOnShowListener with code 2,
        // registered before show() so that it fires when the dialog appears.
        Dialog dialog = new AlertDialog.Builder(this.purchasesList).setMessage(R.string.txt1230).setPositiveButton(R.string.capital_on, null).setNegativeButton(R.string.capital_off, null).create();
        dialog.setOnShowListener(new DialogButtonsOnShowListener(this, 2));
        dialog.show();
    }
}
