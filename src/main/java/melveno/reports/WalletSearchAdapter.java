/*
 * Rows of the wallet picker: each shows a wallet's name and number, and a tap hands the wallet to
 * the listener (through MultiActionClickListener2 action 9).
 */
package melveno.reports;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class WalletSearchAdapter extends RecyclerView.Adapter<WalletResultHolder> {

    public interface OnResultClickListener {
        void onResultClick(WalletResult res);
    }

    public static final class WalletResult {
        public final int walletID;
        public final String walletNumber;
        public final String walletName;

        public WalletResult(int walletID, String walletNumber, String walletName) {
            this.walletID = walletID;
            this.walletNumber = walletNumber;
            this.walletName = walletName;
        }
    }

    public final List<WalletResult> results = new ArrayList<>();
    public final OnResultClickListener listener;

    public WalletSearchAdapter(OnResultClickListener listener) {
        this.listener = listener;
    }

    public void setResults(List<WalletResult> found) {
        results.clear();
        results.addAll(found);
        notifyDataSetChanged();
    }

    @Override
    public WalletResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        name.setId(R.id.txtResultWalletName);
        name.setTextSize(16f);
        TextView number = new TextView(parent.getContext());
        number.setId(R.id.txtResultWalletNumber);
        row.addView(name);
        row.addView(number);
        return new WalletResultHolder(row);
    }

    @Override
    public void onBindViewHolder(WalletResultHolder holder, int position) {
        WalletResult res = results.get(position);
        holder.nameView.setText(res.walletName);
        holder.numberView.setText(res.walletNumber);
        holder.itemView.setOnClickListener(new MultiActionClickListener2(this, res, 9));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
