/*
 * Passes ViewPager adapter swaps on to the TabLayout's h, with the new adapter and the
 * selectionPending flag. This happens only when the pager reporting the change is the one held in
 * the layout's L.
 */
package tab.indicator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabAdapterChangeListener
  implements ViewPager.OnAdapterChangeListener
{
  public final TabLayout tabLayout;
  /**
   * Nothing here sets this flag; its value is passed on unchanged.
   */
  public boolean selectionPending;
  
  public TabAdapterChangeListener(TabLayout tabLayout)
  {
    this.tabLayout = tabLayout;
  }
  
  public final void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
    if (tabLayout.L == viewPager) {
      tabLayout.h(newAdapter, selectionPending);
    }
  }
}
