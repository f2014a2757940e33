/*
 * Long-press handler for a sale list row. It plays one shared Animation on the row's name,
 * quantity, id, price and total-price views, and returns true so the long press is consumed and no
 * click follows.
 */
package melveno.reports;

import android.view.View;
import android.view.animation.Animation;

public final class AnimateRowLongClick implements View.OnLongClickListener {

    public final SaleListAdapter.ViewHolder holder;
    public final Animation animation;


    public AnimateRowLongClick(SaleListAdapter.ViewHolder serdata, Animation animx) {
        this.holder = serdata;
        this.animation = animx;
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
