/*
 * Animator update listener that copies the animated float into HomeSparkView's drawProgress for
 * kind 0 or fadeProgress otherwise. It then invalidates the view so it redraws with the new value.
 */
package melveno.reports;

import android.animation.ValueAnimator;

public final class SparkAnimatorListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final HomeSparkView view;

    public SparkAnimatorListener2(HomeSparkView homeSparkView, int i) {
        this.kind = i;
        this.view = homeSparkView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        HomeSparkView homeSparkView = this.view;
        switch (this.kind) {
            case 0:
                // The cast assumes the animator produces Float values; an int animator would throw
                // ClassCastException here.
                homeSparkView.drawProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                homeSparkView.invalidate();
                break;
            default:
                homeSparkView.fadeProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                homeSparkView.invalidate();
                break;
        }
    }
}
