/*
 * Animates a height one frame at a time. Each update copies the animator's current Integer into
 * the shared layoutParams.height and reapplies the params, either to a View directly (mode 0) or
 * to SwipeDismissTouchListener.view (mode 1).
 */
package melveno.reports;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ViewHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;

    public final ViewGroup.LayoutParams layoutParams;

    public final Object target;

    /**
     * Mode 0 targets the given view itself.
     */
    public ViewHeightAnimatorListener(View view, ViewGroup.LayoutParams layoutParams) {
        this.mode = 0;
        this.layoutParams = layoutParams;
        this.target = view;
    }

    /**
     * Mode 1 targets the view held by the swipe listener.
     */
    public ViewHeightAnimatorListener(SwipeDismissTouchListener swipeDismissTouchListener, ViewGroup.LayoutParams layoutParams) {
        this.mode = 1;
        this.target = swipeDismissTouchListener;
        this.layoutParams = layoutParams;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 0:
                // The animator must produce Integer values, as ValueAnimator.ofInt does; float
                // values would throw ClassCastException here. Calling setLayoutParams again is
                // what makes the view re-layout at the new height.
                this.layoutParams.height = ((Integer) animation.getAnimatedValue()).intValue();
                ((View) this.target).setLayoutParams(this.layoutParams);
                return;
            default:
                this.layoutParams.height = ((Integer) animation.getAnimatedValue()).intValue();
                ((SwipeDismissTouchListener) this.target).view.setLayoutParams(this.layoutParams);
                return;
        }
    }
}
