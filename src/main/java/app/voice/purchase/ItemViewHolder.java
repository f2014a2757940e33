/*
 * Holds the product and details TextViews of one item row, looked up once when the holder is
 * created.
 */
package app.voice.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import melveno.reports.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

	public final TextView productView;

	public final TextView detailsView;

	public ItemViewHolder(View v) {
		super(v);
		this.productView = v.findViewById(R.id.tvProduct);
		this.detailsView = v.findViewById(R.id.tvDetails);
	}
}
