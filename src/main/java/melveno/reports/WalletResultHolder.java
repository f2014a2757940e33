/*
 * RecyclerView holder that looks up the wallet name and number TextViews once per row view, so the
 * adapter can fill them when it binds each row.
 */
package melveno.reports;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class WalletResultHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView numberView;

    public WalletResultHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.txtResultWalletName);
        numberView = view.findViewById(R.id.txtResultWalletNumber);
    }
}
