/*
 * Click handler for WalletsActivity buttons that picks its action by mode: 0 acts as back, and any
 * other value calls handleWalletClick.
 */
package melveno.reports;

import android.view.View;

 public final class WalletsClickListener implements View.OnClickListener {
     public final int mode;
     public final WalletsActivity activity;

    public WalletsClickListener(WalletsActivity walletsActivity, int i) {
        this.mode = i;
        this.activity = walletsActivity;
    }

    @Override
    public final void onClick(View view) {
        WalletsActivity walletsActivity;
        WalletsActivity walletsActivity2 = this.activity;
        switch (mode) {
            case 0:
                walletsActivity = walletsActivity2;
                int i = WalletsActivity.MODE;
                walletsActivity.onBackPressed();
                break;
            default:
                walletsActivity = walletsActivity2;
                int i2 = WalletsActivity.MODE;
                // Null is the only argument this listener ever passes to handleWalletClick,
                // whatever view was clicked.
                walletsActivity.handleWalletClick((String) null);
                break;
        }
    }
}
