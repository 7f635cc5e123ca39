/*
 * Stand-in for the MagicIndicator library (not served by a registry): only the members the app
 * calls. Supplies a CommonNavigator's titles and its indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * This stub lacks the library's notifyDataSetChanged, so a change shows only after setAdapter is
 * called again.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** A View implementing IPagerTitleView for tab index. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** A View implementing IPagerIndicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
