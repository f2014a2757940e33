/*
 * Moves the ViewPager to the same index as the selected tab; unselect and reselect do nothing.
 */
package melveno.reports;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** TabLayout tab selection → sync ViewPager page. */
public final class TabPageSelectListener implements TabLayout.OnTabSelectedListener {

    public final ViewPager viewPager;

    public TabPageSelectListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab and page indexes must match one to one for this mapping to hold.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
