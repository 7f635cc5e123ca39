/*
 * Gives the pager in ManagerFragment its tab titles. The base adapter does page handling, while
 * this class overrides title lookup and makes destroyItem do nothing.
 */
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
public final class ManagerPagerAdapter extends BaseFragmentPagerAdapter<Fragment> {
    private List<Fragment> fragments;
    private ManagerFragment owner;
    private List<String> titles;

    /**
     * The List parameters are raw, so element types go unchecked. titles must hold CharSequence
     * values, or the cast in getPageTitle throws ClassCastException.
     */
    ManagerPagerAdapter(ManagerFragment managerFragment, List titles, List fragments, FragmentManager fragmentManager, Context context, List pages) {
        super(fragmentManager, context, pages);
        this.owner = managerFragment;
        this.titles = titles;
        // ManagerFragment passes the same page list both here and to the base adapter.
        this.fragments = fragments;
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
