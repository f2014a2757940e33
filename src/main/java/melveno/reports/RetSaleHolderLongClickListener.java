/*
 * A long press on a sale-return row plays one shared Animation on the holder's name, quantity, id,
 * price and total text views.
 */
package melveno.reports;

import android.view.View;
import android.view.animation.Animation;

public final class RetSaleHolderLongClickListener implements View.OnLongClickListener {

    public final Animation animation;
    public final RetSaleListAdapter.ViewHolder holder;

    public RetSaleHolderLongClickListener(RetSaleListAdapter.ViewHolder holder, Animation animation) {
        this.holder = holder;
        this.animation = animation;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.productNameText.startAnimation(animation);
        holder.productQText.startAnimation(animation);
        holder.productIdText.startAnimation(animation);
        holder.productPriceText.startAnimation(animation);
        holder.productPriceTText.startAnimation(animation);
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }
}
