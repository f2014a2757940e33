/*
 * Opens a wallet search dialog when the view is clicked and routes the chosen wallet back to the
 * owning SupplierRowClickListener and the given RadioButton through a WalletSelectedListener. The dialog
 * is shown with the fragment manager of the adapter's context, so that context must be an
 * AppCompatActivity or the cast throws.
 */
package melveno.reports;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class WalletSearchClickListener implements View.OnClickListener {
    private final int index; private final SupplierRowClickListener owner; private final RadioButton radioButton;
    public WalletSearchClickListener(SupplierRowClickListener owner,
                                     RadioButton radioButton, int index) { this.index = index; this.owner = owner; this.radioButton = radioButton; }
    @Override
    public void onClick(View view) {
        // The click index is passed on reversed: index 0 gives the selection listener index 1, and
        // every other value, such as 1 or 5, gives it 0.
        switch (index) {
            default: {
                SupplierRowClickListener owner2 = owner;
                WalletSearchDialog dialog = new WalletSearchDialog();
                dialog.setOnWalletSelectedListener(new WalletSelectedListener(owner2, radioButton, 0));
                // Both branches show the dialog under the same fragment tag and differ only in the
                // index handed to WalletSelectedListener.
                dialog.show(((AppCompatActivity)owner2.adapter.context).getSupportFragmentManager(), "wallet_search");
                break;
            }
            case 0: {
                SupplierRowClickListener owner2 = owner;
                WalletSearchDialog dialog = new WalletSearchDialog();
                dialog.setOnWalletSelectedListener(new WalletSelectedListener(owner2, radioButton, 1));
                dialog.show(((AppCompatActivity)owner2.adapter.context).getSupportFragmentManager(), "wallet_search");
                break;
            }
        }
    }
}
