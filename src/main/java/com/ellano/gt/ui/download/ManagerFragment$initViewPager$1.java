package com.ellano.gt.ui.download;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import org.pelvivel.sdk.adapter.BaseFragmentPagerAdapter;

/**
 * Pager adapter over a fixed page list. The titles list must line up index for index with the
 * pages.
 */
public final class ManagerFragment$initViewPager$1 extends BaseFragmentPagerAdapter<Fragment> {
    private List<Fragment> fragments;
    private ManagerFragment owner;
    private List<String> titles;

    ManagerFragment$initViewPager$1(ManagerFragment managerFragment, List list, List list2, FragmentManager fragmentManager, Context context, List list3) {
        super(fragmentManager, context, list3);
        this.owner = managerFragment;
        this.titles = list;
        // ManagerFragment passes the same page list both here and to the base adapter.
        this.fragments = list2;
    }

    // Pages are kept alive, so nothing is removed here.
    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Throws IndexOutOfBoundsException if i is outside the titles list, so titles needs one
        // entry per page.
        return (CharSequence) this.titles.get(i);
    }
}
