/*
 * Starts one shared animation on the five text views of a sale row when the row is long-pressed.
 * It returns true to consume the event, so no normal click follows.
 */
package melveno.reports;

import android.view.View;
import android.view.animation.Animation;

public final class RowLongClickListener implements View.OnLongClickListener {
    public final SaleListAdapter.ViewHolder holder;
    public final Animation animation;
    public RowLongClickListener(SaleListAdapter.ViewHolder holder, Animation animation) {
        this.holder = holder;
        this.animation = animation;
    }
    @Override
    public final boolean onLongClick(View v) {

        holder.productName.startAnimation(animation);
        holder.productQuantity.startAnimation(animation);
        holder.productID.startAnimation(animation);
        holder.productPrice.startAnimation(animation);
        holder.productPriceT.startAnimation(animation);

        return true;
    }
}
