/*
 * A horizontal RadioGroup that registers itself as its own checked-change listener and implements
 * the ViewPager page callbacks. Every callback body is empty, so checking a button or changing
 * pages does nothing here.
 */
package org.pelvivel.sdk.weiget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

public class BottomTabLayout extends RadioGroup implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }


    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
