/*
 * Feeds the MagicIndicator one coloured title view per entry in titles, plus a single white
 * underline indicator. getCount sizes the strip from the title list. Each title view gets a
 * TabClickListener carrying its own position, which turns a tap into a pager move.
 */
package com.ellano.gt.ui.download;

import android.content.Context;
import android.graphics.Color;

import android.util.TypedValue;
import com.ellano.gt.support.CommonUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class TabIndicatorAdapter extends CommonNavigatorAdapter {
    final ManagerFragment fragment;
    private List<String> titles;

    TabIndicatorAdapter(ManagerFragment managerFragment, List<String> list) {
        this.fragment = managerFragment;
        this.titles = list;
    }

    @Override
    public final int getCount() {
        // This count must match the pager's page count, because tab position i selects page i.
        return this.titles.size();
    }

    @Override
    public final IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // In MODE_EXACTLY the line keeps the fixed width set below instead of stretching to the
        // title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Every dp size is converted against the host activity, giving 1.25dp corners on a 20dp by
        // 2dp line.
        indicator.setRoundRadius(CommonUtils.dpToPx(ManagerFragment.getHostActivity(this.fragment), 1.25f));
        indicator.setLineWidth(CommonUtils.dpToPx(ManagerFragment.getHostActivity(this.fragment), 20.0f));
        indicator.setLineHeight(CommonUtils.dpToPx(ManagerFragment.getHostActivity(this.fragment), 2.0f));
        // With a single colour the line stays white while it slides between tabs.
        indicator.setColors(new Integer[]{Integer.valueOf(Color.WHITE)});
        return indicator;
    }

    @Override
    public final IPagerTitleView getTitleView(Context context, int i) {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
        // #66FFFFFF is white at alpha 0x66 (102/255, about 40%). The selected colour is opaque white.
        titleView.setNormalColor(Color.parseColor("#66FFFFFF"));
        titleView.setSelectedColor(Color.WHITE);
        // i runs from 0 to getCount() - 1, so the get call stays in range.
        titleView.setText((CharSequence) this.titles.get(i));
        // 16sp follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        // The tap handler captures i, so tapping title 1 selects page 1.
        titleView.setOnClickListener(new TabClickListener(this, i));
        return titleView;
    }
}
