/*
 * Click handler for safeActivity. Modes 0 and 1 both call refreshbalance. Any other mode opens a
 * WalletSearchDialog whose selection is passed to MultiCallback with code 15.
 */
package melveno.reports;

import android.view.View;

public final class SafeClickListener implements View.OnClickListener {
    public final int mode;
    public final safeActivity safeActivity;

    public SafeClickListener(safeActivity safeActivity, int mode) {
        this.mode = mode;
        this.safeActivity = safeActivity;
    }

    @Override
    public final void onClick(View v) {
        safeActivity s1 = this.safeActivity;
        switch (mode) {
            case 0:
                s1.refreshbalance();
                break;
            case 1:
                s1.refreshbalance();
                break;
            default:
                WalletSearchDialog dialog = new WalletSearchDialog();
                dialog.setOnWalletSelectedListener(new MultiCallback(s1,15));
                // The dialog is added through the activity's support fragment manager under the
                // tag "wallet_search".
                dialog.show(s1.getSupportFragmentManager(), "wallet_search");
                break;
        }
    }
}
