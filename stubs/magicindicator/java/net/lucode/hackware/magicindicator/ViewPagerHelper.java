/*
 * Stand-in for the MagicIndicator library (not served by a registry): only the members the app
 * calls. Makes a MagicIndicator follow a ViewPager: its current page, swipes and selections.
 */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {
    private ViewPagerHelper() {}

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0f);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageScrolled(position, 0f);
            }

            // This stub drops scroll state changes; the library passes them on to the indicator.
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
