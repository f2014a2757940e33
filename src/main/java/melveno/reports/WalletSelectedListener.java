/*
 * Receives a wallet chosen in WalletSearchDialog. It stores the wallet id as the selected wallet
 * on the owner's adapter and shows the wallet name on the given radio button. Both modes run the
 * same steps, so the result is identical for any mode value.
 */
package melveno.reports;

import android.widget.RadioButton;

public final class WalletSelectedListener  implements WalletSearchDialog.OnWalletSelectedListener{

    public final int mode;
    public final SupplierRowClickListener owner;
    public final RadioButton radio;

    public WalletSelectedListener(SupplierRowClickListener owner, RadioButton radio, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.radio= radio;
    }

    @Override
    public final void onWalletSelected(int walletId, String walletCode, String walletName) {
        switch (mode) {
            case 0: {
                owner.adapter.walletId = walletId;
                radio.setText(walletName);
                break;

            }
             default: {
                 this.owner.adapter.walletId = walletId;
                 radio.setText(walletName);
                 break;

             }
        }

    }

}
