/*
 * Long-press listener for a returned-sale row that plays one shared animation on the row's five
 * text views.
 */
package melveno.reports;

import android.view.View;
import android.view.animation.Animation;

public final class RowAnimationListener implements View.OnLongClickListener {

    public final RetSaleListAdapter.ViewHolder holder;     public final Animation animation;

    public RowAnimationListener(RetSaleListAdapter.ViewHolder holder1, Animation animation) {
        holder = holder1;
        this.animation =animation;
    }

    @Override
    public final boolean onLongClick(View view) {
        holder.productNameText.startAnimation(animation);
        holder.productQText.startAnimation(animation);
        holder.productIdText.startAnimation(animation);
        holder.productPriceText.startAnimation(animation);
        holder.productPriceTText.startAnimation(animation);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
