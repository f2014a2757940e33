/*
 * Runs when a swipe-dismiss animation ends. It reports the dismissal to the
 * SwipeDismissTouchListener's callbacks, then restores the view's alpha to 1, its horizontal
 * offset to 0 and its layout height to the height saved beforehand.
 */
package melveno.reports;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

public final class DismissAnimatorListener extends AnimatorListenerAdapter {
    public final int originalHeight;
    public final ViewGroup.LayoutParams layoutParams;
    public final SwipeDismissTouchListener listener;

    public DismissAnimatorListener(SwipeDismissTouchListener swipeDismissTouchListener, ViewGroup.LayoutParams layoutParams, int i) {
        this.listener = swipeDismissTouchListener;
        this.layoutParams = layoutParams;
        originalHeight = i;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // onDismiss is called before the view is reset, so the callback still sees the faded,
        // shifted view.
        listener.callbacks.onDismiss(listener.view, listener.token);
        listener.view.setAlpha(1.0f);
        listener.view.setTranslationX(0.0f);
        layoutParams.height = originalHeight;
        listener.view.setLayoutParams(layoutParams);
    }
}
