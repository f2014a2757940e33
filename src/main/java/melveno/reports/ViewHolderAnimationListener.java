/*
 * On a long press, plays one shared Animation on five views of a PurchaseslistAdapter.ViewHolder
 * row, so the whole row animates together.
 */
package melveno.reports;

import android.view.View;
import android.view.animation.Animation;

public final class ViewHolderAnimationListener implements View.OnLongClickListener {
    public final PurchaseslistAdapter.ViewHolder holder;
    public final Animation animation;

    public ViewHolderAnimationListener(PurchaseslistAdapter.ViewHolder holder, Animation animation) {
        this.holder = holder;
        this.animation = animation;
    }

    @Override
    public final boolean onLongClick(View v) {
        holder.productNameView.startAnimation(animation);
        holder.quantityView.startAnimation(animation);
        holder.productIdView.startAnimation(animation);
        holder.productPriceView.startAnimation(animation);
        holder.productPriceTView.startAnimation(animation);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
