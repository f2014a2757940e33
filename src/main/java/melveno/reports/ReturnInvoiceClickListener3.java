/*
 * Handles one of Returninvop's wallet buttons, chosen by mode. Modes 0 and 1 reset walletid to 0,
 * while mode 2 and any other value open a WalletSearchDialog whose choice comes back through a
 * MultiCallback with code 11.
 */
package melveno.reports;

import android.view.View;

public final class ReturnInvoiceClickListener3 implements View.OnClickListener {
    public final int mode;
    public final Returninvop activity;

    public ReturnInvoiceClickListener3(Returninvop activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Returninvop a = activity;
        switch (mode) {
            case 0:
                a.walletid = 0;
                break;

            case 1:
                a.walletid = 0;
                break;

            case 2:
            default: {
                WalletSearchDialog dialog = new WalletSearchDialog();
                dialog.setOnWalletSelectedListener(new MultiCallback(a, 11));
                // The "wallet_search" tag names the dialog within the support fragment manager.
                dialog.show(a.getSupportFragmentManager(), "wallet_search");
                break;
            }
        }
    }
}
