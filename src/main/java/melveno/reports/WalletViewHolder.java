/*
 * Holds the views of one wallet row for a RecyclerView adapter. Each view is found once by ID in
 * the inflated row, so binding code can set the number, name, notes, status and system badge texts
 * and attach edit and disable handlers without looking views up again.
 */
package melveno.reports;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class WalletViewHolder extends RecyclerView.ViewHolder {
    public final ImageButton disableButton;
    public final ImageButton editButton;
    public final TextView notes;
    public final TextView status;
    public final TextView systemBadge;
    public final TextView walletName;
    public final TextView walletNumber;

    /**
     * Each ID must exist in the row layout; a missing one leaves that field null.
     */
    public WalletViewHolder(View view) {
        super(view);
        this.walletNumber = (TextView) view.findViewById(R.id.txtWalletNumber);
        this.walletName = (TextView) view.findViewById(R.id.txtWalletName);
        this.notes = (TextView) view.findViewById(R.id.txtNotes);
        this.status = (TextView) view.findViewById(R.id.txtStatus);
        this.systemBadge = (TextView) view.findViewById(R.id.txtSystemBadge);
        this.editButton = (ImageButton) view.findViewById(R.id.btnEdit);
        this.disableButton = (ImageButton) view.findViewById(R.id.btnDisable);
    }
}
