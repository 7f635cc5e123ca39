/*
 * Listens to the download manager's ViewPager and reacts only to page selection; the scroll
 * callbacks are empty. Selecting index 1 reports event 4000 with a fixed label against the
 * fragment's host activity.
 */
package com.ellano.gt.ui.download;

import androidx.viewpager.widget.ViewPager;

import com.milevio.core.Stats;

/**
 * Sends a stats event when the user lands on the updates tab.
 */
public final class UpdateTabStatsListener implements ViewPager.OnPageChangeListener {
    private ManagerFragment fragment;

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    UpdateTabStatsListener(ManagerFragment managerFragment) {
        this.fragment = managerFragment;
    }

    @Override
    public final void onPageSelected(int i) {
        // Index 1 is the updates page in ManagerFragment's page list. Reordering the pages moves
        // this event to another tab.
        if (i == 1) {
            Stats.getInstance();
            // This fires on every selection of index 1, so coming back to that tab reports the
            // event again.
            Stats.reportEvent(ManagerFragment.getHostActivity(this.fragment), 4000, "\u70b9\u51fb\u66f4\u65b0\u7ba1\u7406");
        }
    }
}
