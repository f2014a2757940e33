/*
 * Finishes a HomeSparkView animation. When the animator ends normally it resets the view's
 * progress, moves the selection to the target index if one was given, refreshes the selection and
 * highlight, and redraws. Android calls onAnimationEnd after onAnimationCancel as well, so the
 * `cancelled` flag is what stops a cancelled animation from applying its end state.
 */
package melveno.reports;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SparkAnimatorListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final HomeSparkView view;
    /**
     * A negative value means the animation changes no selection, and only the progress reset and
     * redraw happen.
     */
    public final int targetValue;

    public SparkAnimatorListener(HomeSparkView homeSparkView, int targetValue) {
        this.view = homeSparkView;
        this.targetValue = targetValue;
    }

    @Override // android.animation.AnimatorListenerAdapter,
              // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override // android.animation.AnimatorListenerAdapter,
              // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        if (this.cancelled) {
            return;
        }
        HomeSparkView homeSparkView = this.view;
        // Progress goes back to zero before the selection changes, so the updates and the redraw
        // see a finished animation.
        homeSparkView.animProgress = 0.0f;
        int target = this.targetValue;
        if (target >= 0) {
            homeSparkView.selectedIndex = target;
            homeSparkView.updateSelection();
            homeSparkView.updateHighlight();
        }
        homeSparkView.invalidate();
    }
}
