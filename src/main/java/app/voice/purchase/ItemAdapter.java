/*
 * Shows each entry of the activity's items list as a row with its product name and quantity. The
 * list is read directly from the activity, so any change to it must be followed by a notify call
 * on this adapter.
 */
package app.voice.purchase;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.backup.listeners.VoiceLineEditClickListener;
import melveno.reports.R;
import melveno.mis.melveno.voicepurchase.PurchaseItem;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class ItemAdapter extends RecyclerView.Adapter {

  public final VoicePurchaseActivity activity;

  public ItemAdapter(VoicePurchaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getItemCount() {
    return activity.items.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemViewHolder h = (ItemViewHolder) holder;
    PurchaseItem item = activity.items.get(position);
    h.productView.setText(item.productName);
    double quantity = item.quantity;
    // Whole quantities are shown without decimals.
    h.detailsView.setText("الكمية: " + (quantity == Math.floor(quantity)
        ? String.valueOf((long) quantity)
        : String.format(Locale.US, "%.2f", quantity)));
    // Each bind attaches a new VoiceLineEditClickListener with action 1, taking this adapter and the
    // holder, and it replaces any earlier click listener on the row.
    h.itemView.setOnClickListener(new VoiceLineEditClickListener(this, h, 1));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing false for attachToRoot lets the RecyclerView add the row itself.
    return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_purchase, parent, false));
  }
}
