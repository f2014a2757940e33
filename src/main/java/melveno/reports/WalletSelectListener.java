/*
 * Receives a wallet picked in WalletSearchDialog, stores its id as walletId on the adapter reached
 * through the owning CustomerRowClickListener, and shows the third argument as the radio button's
 * text.
 */
package melveno.reports;

import android.widget.RadioButton;

public final class WalletSelectListener implements WalletSearchDialog.OnWalletSelectedListener {
    public final int mode;
    public final CustomerRowClickListener owner;
    public final RadioButton selectedLabel;

    public WalletSelectListener(CustomerRowClickListener customerRowClickListener, RadioButton radioButton, int i) {
        this.mode = i;
        this.owner = customerRowClickListener;
        this.selectedLabel = radioButton;
    }

    @Override // melveno.reports.WalletSearchDialog.OnWalletSelectedListener
    public final void onWalletSelected(int i, String str, String str2) {
        // Both branches do the same work, and the first string argument is never read, so the mode
        // does not change the outcome.
        switch (this.mode) {
            case 0:
                this.owner.adapter.walletId = i;
                this.selectedLabel.setText(str2);
                return;
            default:
                this.owner.adapter.walletId = i;
                this.selectedLabel.setText(str2);
                return;
        }
    }
}
