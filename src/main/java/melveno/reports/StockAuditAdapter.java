/*
 * Binds stock audit rows to the activity's visibleItems, so the row count and each row's content
 * always come from that list. Each row shows the item's code, description and system figure. Its
 * input holds the count already entered for that code in the activity's expectedQuantities map, or
 * stays empty when there is none.
 */
package melveno.reports;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter for displaying stock audit items.
 */
public final class StockAuditAdapter extends RecyclerView.Adapter {
    public final StockAuditActivity activity;

    public StockAuditAdapter(StockAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.activity.visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StockAuditViewHolder holder = (StockAuditViewHolder) viewHolder;
        StockAuditItem item = this.activity.visibleItems.get(position);

        holder.item = item;
        // pendingEdit is true only while the fields are filled from the item. It is cleared before
        // updateDiffView refreshes the difference.
        holder.pendingEdit = true;
        holder.idText.setText(item.code);
        holder.nameText.setText(item.description);
        holder.sysText.setText(StockAuditActivity.formatQuantity(item.price));
        holder.actualInput.setHint(StockAuditActivity.formatQuantity(item.price));

        Double value = holder.activity.expectedQuantities.get(item.code);
        holder.actualInput.setText(value == null ? "" : StockAuditActivity.formatQuantity(value));

        holder.pendingEdit = false;
        holder.updateDiffView();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StockAuditViewHolder(activity,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_audit, parent, false));
    }
}
