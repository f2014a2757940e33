/*
 * Runs when each swipe-dismiss animation finishes and acts only when the last running one ends. At
 * that point it reports every pending row position to the dismiss callback in sorted order,
 * restores each dismissed view's alpha, offset and height, and then cancels touch tracking. It
 * shares animatingCount, pendingDismisses and downPosition with the touch listener that started
 * the animations.
 */
package melveno.reports;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

public final class SwipeDismissAnimationListener extends AnimatorListenerAdapter {
    public final SwipeDismissListViewTouchListener listener;
    /**
     * Height that every dismissed view's layout params are set back to, so reused row views are
     * not left collapsed.
     */
    public final int height;

    public SwipeDismissAnimationListener(SwipeDismissListViewTouchListener listViewTouchListener, int x) {
        this.listener = listViewTouchListener;
        this.height = x;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        SwipeDismissListViewTouchListener a = listener;
        // Each finished animation lowers the shared counter, and only the one that brings it to
        // zero flushes the batch, so rows swiped in quick succession are reported together.
        --a.animatingCount;
        if (a.animatingCount == 0) {
            // No active animations, process all pending dismisses.

            Collections.sort(a.pendingDismisses);

            // After sorting, the ranks are copied out in ascending order, so the callback receives
            // positions from lowest to highest.
            int[] dismissPositions = new int[a.pendingDismisses.size()];
            for (int index = a.pendingDismisses.size() - 1; index >= 0; index--) {
                dismissPositions[index] = ((RankedView) a.pendingDismisses.get(index)).rank;
            }
            // The callback runs before the views are restored, so list data is updated while the
            // collapsed views are still hidden.
            a.callbacks.onDismiss(a.listView, dismissPositions);
            a.downPosition = -1;

            ViewGroup.LayoutParams lp;
            for (RankedView rankedView : (ArrayList<RankedView>) a.pendingDismisses) {
                rankedView.view.setAlpha(1);
                rankedView.view.setTranslationX(0);
                lp = rankedView.view.getLayoutParams();
                lp.height = height;
                rankedView.view.setLayoutParams(lp);
            }

            // Send a cancel event
            long time = SystemClock.uptimeMillis();
            // A synthetic cancel event is sent to the list so that any gesture in progress is
            // abandoned and touch state is reset after the rows change.
            MotionEvent cancelEvent = MotionEvent.obtain(time, time,
                    MotionEvent.ACTION_CANCEL, 0, 0, 0);
            a.listView.dispatchTouchEvent(cancelEvent);

            // Cleared last, because the loop above still walks the pending views.
            a.pendingDismisses.clear();
        }
    }
}
