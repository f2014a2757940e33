/*
 * A long press on a purchase row plays one shared Animation on the holder's name, quantity, id,
 * price and total views, then consumes the event.
 */
package melveno.reports;

import android.view.View;
import android.view.animation.Animation;

public final class PurchaseHolderLongClickListener implements View.OnLongClickListener {

    public final Animation animation;
    public final RPurchaseslistAdapter.ViewHolder holder;

    public PurchaseHolderLongClickListener(RPurchaseslistAdapter.ViewHolder holder, Animation animation) {
        this.holder = holder;
        this.animation = animation;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.productNameView.startAnimation(animation);
        holder.productQView.startAnimation(animation);
        holder.productIdView.startAnimation(animation);
        holder.productPriceView.startAnimation(animation);
        holder.productPriceTView.startAnimation(animation);
        // Returning true marks the long press as handled, so no ordinary click follows it.
        return true;
    }
}
