/*
 * Opens a wallet search dialog from a customer row. The selection is routed to a
 * WalletSelectListener that carries the same radio button and a slot number.
 */
package melveno.reports;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public final class WalletPickerClickListener implements View.OnClickListener {
    public final int which;
    public final CustomerRowClickListener owner;
    public final RadioButton button;

    public WalletPickerClickListener(CustomerRowClickListener owner, RadioButton button, int which) {
        this.which = which;
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        // Case 0 passes slot 0. Every other value of which passes slot 1, so 2 behaves the same as
        // 1.
        switch (which) {
            case 0: {
                WalletSearchDialog searchDialog = new WalletSearchDialog();
                searchDialog.setOnWalletSelectedListener(new WalletSelectListener(owner, button, 0));
                // The adapter's context is cast to AppCompatActivity to reach its fragment
                // manager. A context of any other type throws a ClassCastException. The tag
                // "wallet_search" names the dialog fragment.
                searchDialog.show(((AppCompatActivity) owner.adapter.context).getSupportFragmentManager(), "wallet_search");
                break;
            }
            default: {
                WalletSearchDialog searchDialog = new WalletSearchDialog();
                searchDialog.setOnWalletSelectedListener(new WalletSelectListener(owner, button, 1));
                searchDialog.show(((AppCompatActivity) owner.adapter.context).getSupportFragmentManager(), "wallet_search");
                break;
            }
        }
    }
}
