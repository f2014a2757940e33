/*
 * Runnable with two roles chosen by kind. In the background it waits for the sale list's
 * connection service to reach the connected state, then posts a second instance of itself with
 * kind 1 to the UI thread. That instance starts a product sync unless the activity is finishing.
 * The waiting instance posts the UI step whether or not the connection came up, but not when its
 * thread is interrupted.
 */
package melveno.reports;

public final class SaleListRetryRunnable implements Runnable {
    // 0 = wait for the connection in the background, otherwise continue on the UI thread
    public final int kind;
    public final SaleList saleList;
    public final String activeCode;
    public final int syncIndex;

    public SaleListRetryRunnable(SaleList saleList, String activeCode, int syncIndex, int kind) {
        this.kind = kind;
        this.saleList = saleList;
        this.activeCode = activeCode;
        this.syncIndex = syncIndex;
    }

    @Override
    public final void run() {
        int syncIndex = this.syncIndex;
        String activeCode = this.activeCode;
        SaleList saleList = this.saleList;
        switch (kind) {
            case 0: {
                // Poll up to 40 times every 200 ms, reconnecting at most twice while not connected
                int attempt = 0;
                // reconnects starts at 1 and must stay below 3, so a reconnect can fire only on
                // attempts 9 and 19; the wait lasts at most about 40 × 200 ms, which is 8 seconds.
                int reconnects = 1;
                while (true) {
                    if (attempt >= 40) {
                        SaleListAdapter adapter = SaleList.adapter;
                        break;
                    }
                    // state 3 = connected
                    if (saleList.connectionService.getState() == 3) {
                        break;
                    }
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    int state = saleList.connectionService.getState();
                    if ((state == 1 || state == 0) && reconnects < 3 && attempt % 10 == 9) {
                        saleList.reconnect();
                        reconnects++;
                    }
                    attempt++;
                }
                // Hands the same activeCode and syncIndex to the UI-thread instance.
                saleList.runOnUiThread(new SaleListRetryRunnable(saleList, activeCode, syncIndex, 1));
                return;
            }
            default: {
                SaleListAdapter adapter = SaleList.adapter;
                // The sync is skipped when the activity is closing, since the background wait can
                // outlast it.
                if (!saleList.isFinishing()) {
                    saleList.syncProducts(syncIndex, activeCode);
                }
                return;
            }
        }
    }
}
