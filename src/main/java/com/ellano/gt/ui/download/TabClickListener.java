/*
 * A click on the tab title at position index moves the ViewPager to the same page index. The pager
 * is looked up through the adapter's fragment binding at click time.
 */
package com.ellano.gt.ui.download;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

final class TabClickListener implements View.OnClickListener {
    private int index;
    private TabIndicatorAdapter adapter;

    TabClickListener(TabIndicatorAdapter tabIndicatorAdapter, int i) {
        this.adapter = tabIndicatorAdapter;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        ViewPager viewPager = ManagerFragment.getBinding(this.adapter.fragment).viewPager;
        viewPager.setCurrentItem(this.index);
    }
}
