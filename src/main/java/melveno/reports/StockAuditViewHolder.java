/*
 * Recycler row for the stock audit list. It holds the item's id, name, system-quantity and
 * difference views plus an editable actual-count field whose editor-action and text-change
 * listeners are bound to this holder. updateDiffView compares the quantity stored for the item's
 * code in the activity's expectedQuantities map with item.price, then shows either a match or a
 * signed difference.
 */
package melveno.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StockAuditViewHolder extends RecyclerView.ViewHolder {
    public final StockAuditActivity activity;
    public final TextView idText;
    public final TextView nameText;
    public final TextView sysText;
    public final TextView diffText;
    public final EditText actualInput;
    public StockAuditItem item;
    public boolean pendingEdit = false;

    public StockAuditViewHolder(StockAuditActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        idText = itemView.findViewById(R.id.txtStockAuditId);
        nameText = itemView.findViewById(R.id.txtStockAuditName);
        sysText = itemView.findViewById(R.id.txtStockAuditSys);
        diffText = itemView.findViewById(R.id.txtStockAuditDiff);
        actualInput = itemView.findViewById(R.id.edtStockAuditActual);
        actualInput.setOnEditorActionListener(new AuditEditorActionListener(this, 1));
        actualInput.addTextChangedListener(new MultiTextWatcher(this, 13));
    }

    public final void updateDiffView() {
        // A holder with no item, or an item with no entry for its code, gives null. That resets
        // the input background and hides the difference view.
        Double expected = item == null ? null : activity.expectedQuantities.get(item.code);
        actualInput.setBackgroundResource(expected == null
                ? R.drawable.bg_stock_audit_input
                : R.drawable.bg_stock_audit_input_edited);
        if (expected == null) {
            diffText.setVisibility(View.GONE);
            return;
        }

        // diff is the map value minus item.price. For example, a map value of 12 against
        // item.price 10 gives "+" with formatQuantity(2) in blue, and 8 gives "-" in red.
        double diff = expected - item.price;
        diffText.setVisibility(View.VISIBLE);
        // Differences within 1e-05 count as a match, so rounding noise in double quantities does
        // not show as a tiny mismatch.
        if (Math.abs(diff) <= 1e-05) {
            diffText.setText(R.string.stock_audit_match);
            diffText.setTextColor(Color.parseColor("#2E7D32"));
        } else {
            String sign = diff > 0 ? "+" : "-";
            diffText.setText(activity.getString(R.string.stock_audit_diff,
                    sign + StockAuditActivity.formatQuantity(Math.abs(diff))));
            diffText.setTextColor(Color.parseColor(diff > 0 ? "#1565C0" : "#C62828"));
        }
    }
}
