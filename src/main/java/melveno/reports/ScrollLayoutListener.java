/*
 * Scrolls a HorizontalScrollView to its right end once, after the next layout change it was
 * registered for, and then stays detached so later layouts leave the scroll position alone.
 */
package melveno.reports;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class ScrollLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final HorizontalScrollView scrollView;

    public ScrollLayoutListener(HorizontalScrollView scrollView, int mode) {
        this.mode = mode;
        this.scrollView = scrollView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top,
                                     int right, int bottom,
                                     int oldLeft, int oldTop,
                                     int oldRight, int oldBottom) {
        if (mode == 0) {
            // Unregistering before fullScroll keeps the listener one-shot, so any relayout caused
            // by the scroll cannot call it again.
            scrollView.removeOnLayoutChangeListener(this);
            scrollView.fullScroll(View.FOCUS_RIGHT);
        } else {
            scrollView.removeOnLayoutChangeListener(this);
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }
}
