/*
 * Plays one Animation on five text views of an RPurchaseslistAdapter row each time that row is
 * long-pressed.
 */
package melveno.reports;

import android.view.View;
import android.view.animation.Animation;

/**
 * Long-press handler on a RPurchaseslistAdapter row.
 * Starts the given animation on the row's views (name, price-total,
 * id, price, quantity) and always returns true (consume the event).
 */
public final class HolderAnimationLongClickListener implements View.OnLongClickListener {

    /**
     * The same holder and animation object are reused for every long press on the row.
     */
    public final RPurchaseslistAdapter.ViewHolder holder;
    public final Animation animation;

    public HolderAnimationLongClickListener(RPurchaseslistAdapter.ViewHolder holder, Animation animation) {
        this.holder    = holder;
        this.animation = animation;
    }

    @Override
    public boolean onLongClick(View v) {
        this.holder.productNameView    .startAnimation(this.animation);
        this.holder.productPriceTView  .startAnimation(this.animation);
        this.holder.productIdView      .startAnimation(this.animation);
        this.holder.productPriceView   .startAnimation(this.animation);
        this.holder.productQView       .startAnimation(this.animation);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
