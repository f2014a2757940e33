/*
 * Plays one shared Animation on five views of a purchase-list row when the row is long-pressed. It
 * returns true, so the long press is consumed and no click follows it.
 */
package melveno.reports;

import android.view.View;
import android.view.animation.Animation;

public final class RowLongClickListener2 implements View.OnLongClickListener
{
    public final PurchaseslistAdapter.ViewHolder holder;
    public final Animation animation;

    public RowLongClickListener2(PurchaseslistAdapter.ViewHolder holder, Animation animation)
    {
        this.holder = holder;
        this.animation = animation;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        holder.productNameView.startAnimation(animation);
        holder.quantityView.startAnimation(animation);
        holder.productIdView.startAnimation(animation);
        holder.productPriceView.startAnimation(animation);
        holder.productPriceTView.startAnimation(animation);

        return true;
    }
}
