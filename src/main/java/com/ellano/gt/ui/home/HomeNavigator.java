/*
 * Starts screens from the home fragment. Search opens with a slide-in/fade-out transition and logs
 * a stats event; the sales list opens with the default transition. Both need the fragment attached
 * to an activity, since requireActivity throws otherwise.
 */
package com.ellano.gt.ui.home;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.milevio.core.Stats;
import com.ellano.gt.ui.sales.SalesListActivity;
import com.ellano.gt.ui.search.SearchActivity;

import org.pelvivel.sdk.tools.DrawableUtils;

public final class HomeNavigator {
    private HomeFragment fragment;

    public HomeNavigator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public final void openSearch() {
        fragment.startActivity(new Intent((Context) fragment.requireActivity(),
                SearchActivity.class));
        FragmentActivity fragmentActivity = fragment.getActivity();
        if (fragmentActivity != null) {
            // The transition is applied right after startActivity and only affects that launch. It
            // is skipped when the fragment no longer has an activity.
            fragmentActivity.overridePendingTransition(DrawableUtils.getAnimId((Context) fragment.requireActivity(), "slide_right_in"), DrawableUtils.getAnimId((Context) fragment.requireActivity(), "alpha_out"));
        }
        Stats.getInstance();
        // Logs event 5000 with its label after the search screen has been started.
        Stats.reportEvent((Context) fragment.requireActivity(), 5000, "点击搜索栏");
    }

    public final void openSalesList() {
        HomeFragment homeFragment = fragment;
        homeFragment.startActivity(new Intent((Context) homeFragment.requireActivity(), SalesListActivity.class));
    }
}
