/*
 * Handles a click on the return invoice screen. Modes 0 and 1 reset selectedOption to 0, and any
 * other mode opens a wallet search dialog whose selection is delivered through MultiCallback with
 * code 10.
 */
package melveno.reports;

import android.view.View;

public final class ReturnInvoiceClickListener
        implements View.OnClickListener {

    public ReturnInvoiceClickListener(Returninvo returninvo, int mode) {
        this.mode = mode;
        returnInvoice = returninvo;
    }

    @Override
    public final void onClick(View view) {
        // Only modes 0 and 1 return early; every other value reaches the dialog code.
        switch (mode) {

            case 0:
                returnInvoice.walletId = 0;
                return;

            case 1:
                returnInvoice.walletId = 0;
                return;
        }
        WalletSearchDialog searchDialog = new WalletSearchDialog();
        int walletId = Returninvo.DEFAULT_VALUE;
        searchDialog.setOnWalletSelectedListener(new MultiCallback(returnInvoice, 10));
        searchDialog.show(returnInvoice.getSupportFragmentManager(), "wallet_search");
    }

    public final int mode;
    public final Returninvo returnInvoice;
}
