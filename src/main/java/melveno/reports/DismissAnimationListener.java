/*
 * Runs when a swiped list row finishes sliding out and shrinks that row's height to 1 px over the
 * owning listener's animation time. The row and its position are queued on the listener's
 * pendingDismisses before the height animation starts. ViewHeightAnimatorListener applies each
 * height step, and a SwipeDismissAnimationListener given the original height handles the end of
 * the animation.
 */
package melveno.reports;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class DismissAnimationListener extends AnimatorListenerAdapter {
    public final int position;
    public final View view;
    public final SwipeDismissListViewTouchListener listener;

    public DismissAnimationListener(SwipeDismissListViewTouchListener listener, View view, int position) {
        this.listener = listener;
        this.view = view;
        this.position = position;

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        SwipeDismissListViewTouchListener listener = this.listener;
        // Throws NullPointerException at once if no listener was supplied.
        listener.getClass();
        View itemView = this.view;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        int height = itemView.getHeight();
        // Collapse the dismissed row from its height down to 1px
        ValueAnimator heightAnimator = ValueAnimator.ofInt(height, 1).setDuration(listener.animationTime);
        heightAnimator.addListener(new SwipeDismissAnimationListener(listener, height));
        heightAnimator.addUpdateListener(new ViewHeightAnimatorListener(itemView, layoutParams));
        ArrayList pendingDismisses = listener.pendingDismisses;
        RankedView local = new RankedView();
        local.rank = position;
        local.view = itemView;
        pendingDismisses.add(local);
        heightAnimator.start();
    }
}
