/*
 * Forwards a tap on a customer balance row, with its CustomerBalanceItem, to the adapter callback
 * that matches kind. The callback fields are read at click time, so a callback set after the row
 * was bound still fires. A null callback means the tap does nothing.
 */
package melveno.reports;

import android.view.View;

/**
 * One listener class with three modes (switched by {@code kind}):
 *   • kind 0 — "remind" button
 *   • kind 1 — "send" button
 *   • otherwise — whole-row click
 */
public final class CustomerBalanceClickListener implements View.OnClickListener {

    public final CustomerBalanceItem item;
    public final CustomerBalancesAdapter adapter;
    public final int kind;

    public CustomerBalanceClickListener(CustomerBalancesAdapter adapter, CustomerBalanceItem item, int kind){
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // Copied into a local so that the null check and the call use the same reference.
                CustomerBalancesAdapter.OnRemindClickListener l = adapter.remindClickListener;
                if (l != null) {
                    l.onRemindClick(item);
                }
                break;
            case 1:
                CustomerBalancesAdapter.OnSendClickListener s = adapter.sendClickListener;
                if (s != null) {
                    s.onSendClick(item);
                }
                break;
            default:
                CustomerBalancesAdapter.OnItemClickListener cl = adapter.itemClickListener;
                if (cl != null) {
                    cl.onItemClick(item);
                }
                break;
        }
    }
}
