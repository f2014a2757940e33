/* List adapter of WalletsActivity: one WalletViewHolder row per wallet, edit and disable buttons. */
package melveno.reports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class WalletsAdapter extends RecyclerView.Adapter<WalletViewHolder> {

    public interface Listener {
        void onEditClick(WalletsActivity.WalletItem item);

        void onDisableClick(WalletsActivity.WalletItem item);
    }

    public final Listener listener;
    public List<WalletsActivity.WalletItem> items = new ArrayList<>();

    public WalletsAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setItems(List<WalletsActivity.WalletItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WalletViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet, parent, false));
    }

    @Override
    public void onBindViewHolder(WalletViewHolder h, int position) {
        WalletsActivity.WalletItem w = items.get(position);
        h.walletNumber.setText(w.walletNumber);
        h.walletName.setText(w.walletName);
        h.notes.setText(w.notes == null ? "" : w.notes);
        h.status.setText(w.isActive ? "نشطة" : "معطلة");
        h.systemBadge.setVisibility(w.isSystem ? View.VISIBLE : View.GONE);
        // System wallets are not edited or disabled (their updates filter on IsSystem=0).
        h.editButton.setVisibility(w.isSystem ? View.GONE : View.VISIBLE);
        h.disableButton.setVisibility(w.isSystem || !w.isActive ? View.GONE : View.VISIBLE);
        h.editButton.setOnClickListener(new WalletItemClickListener(this, w, 0));
        h.disableButton.setOnClickListener(new WalletItemClickListener(this, w, 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
