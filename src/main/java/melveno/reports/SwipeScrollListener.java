/*
 * Turns the swipe-to-dismiss touch listener off while the list is being dragged and back on in
 * every other scroll state. This keeps a vertical scroll from being read as a dismiss swipe.
 */
package melveno.reports;

import android.widget.AbsListView;

public final class SwipeScrollListener implements AbsListView.OnScrollListener {
   public final SwipeDismissListViewTouchListener touchListener;

   public SwipeScrollListener(SwipeDismissListViewTouchListener touchListener) {
      this.touchListener = touchListener;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      SwipeDismissListViewTouchListener listener = this.touchListener;
      // swiping is disabled while the user is touch-scrolling
      boolean enabled;
      // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL; the idle and fling states both re-enable
      // swiping.
      if (scrollState != 1) {
         enabled = true;
      } else {
         enabled = false;
      }

      listener.setEnabled(enabled);
   }
}
