/*
 * Links a ValueAnimator to SlidingTabIndicator. On each animation frame it passes the fixed start
 * and end tab views and the animator's current 0–1 fraction to updateIndicatorOffset, which moves
 * the indicator and schedules a redraw.
 */
package tab.indicator;

import android.animation.ValueAnimator;
import android.view.View;

public final class IndicatorAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final SlidingTabIndicator indicator;

    public final View startView;
    public final View endView;

    public IndicatorAnimatorUpdater(SlidingTabIndicator indicator, View startView, View endView) {
        this.indicator = indicator;
        this.startView = startView;
        this.endView = endView;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        indicator.updateIndicatorOffset(startView, endView, animator.getAnimatedFraction());
    }
}
