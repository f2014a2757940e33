/*
 * Forwards a click on a wallet row to the adapter's listener: mode 0 reports an edit request for
 * the bound item, and any other mode a disable request. The item is fixed at construction, so each
 * row needs its own instance.
 */
package melveno.reports;

import android.view.View;

public final class WalletItemClickListener implements View.OnClickListener {
    public final int mode;
    public final WalletsAdapter adapter;
    public final WalletsActivity.WalletItem item;

    public WalletItemClickListener(WalletsAdapter adapter, WalletsActivity.WalletItem item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                adapter.listener.onEditClick(item);
                break;

            }
            default: {
                adapter.listener.onDisableClick(item);

                break;
            }
        }
    }

}
