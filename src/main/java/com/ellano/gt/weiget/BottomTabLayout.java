/*
 * Shows a row of equal-width radio tabs, with separate icons and text colours for the selected and
 * other tabs, and keeps them in step with a ViewPager. setTabs builds one button per RadioItem,
 * using the item's index as the button id. attachTo must run before attachAdapter or selectTab, or
 * they throw. A tap fires onCheckedChanged, then selectTab, which restyles the tabs and moves the
 * pager. A swipe fires onPageSelected, which checks the matching button and so goes through the
 * same path.
 */
package com.ellano.gt.weiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellano.gt.support.CommonUtils;

import java.util.List;

import org.pelvivel.sdk.tools.DrawableUtils;

/**
 * 底部TAB控件
 */
public class BottomTabLayout extends RadioGroup implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private List<RadioItem> tabItems;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(RadioGroup.HORIZONTAL);
        setOnCheckedChangeListener(this);
    }

    /**
     * setCompoundDrawables draws with the drawable's bounds as given, so they are set to its
     * minimum size first. The icon goes above the text.
     */
    private void applyTabIcon(RadioButton radioButton, int iconRes) {
        if (radioButton != null) {
            Drawable drawable = DrawableUtils.getDrawable(getContext(), iconRes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radioButton.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * 选中页面
     *
     * @param index 索引
     */
    public final void selectTab(int index) {
        // An index at or past the number of tabs is ignored without change.
        if (tabItems != null && tabItems.size() > index) {
            // Every tab first gets its unchecked look: normal text colour and icon. The chosen tab
            // then gets its selected text colour and icon.
            for (RadioItem item : tabItems) {
                RadioButton unselected = item.button;
                if (unselected != null) {
                    unselected.setTextColor(item.normalTextColor);
                    applyTabIcon(unselected, item.normalIcon);
                }
            }
            RadioItem selectItem = tabItems.get(index);
            selectItem.button.setTextColor(selectItem.selectedTextColor);
            applyTabIcon(selectItem.button, selectItem.selectedIcon);
            // This check runs after restyling, so without attachTo the tabs change look before the
            // exception.
            if (viewPager == null) {
                throw new NullPointerException("you should attach to viewPager,see attachTo method.");
            }
            PagerAdapter adapter = viewPager.getAdapter();
            // setCurrentItem calls back into onPageSelected, whose check on the already checked id
            // fires no listener, so the tap, page and check calls do not loop.
            if (adapter != null && adapter.getCount() > index)
                viewPager.setCurrentItem(index);
        }
    }

    public final void attachAdapter(FragmentPagerAdapter adapter) {
        if (viewPager == null) {
            throw new NullPointerException("you should attach to viewPager,see attachTo method.");
        }
        // Only the first adapter is kept; later calls leave the pager's existing adapter in place.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * 链接到ViewPager
     */
    public final void attachTo(ViewPager viewPager) {
        // The field is assigned before the null check, so a null argument also clears an earlier
        // pager before throwing.
        this.viewPager = viewPager;
        if (this.viewPager == null) {
            throw new NullPointerException("you should attach to viewPager,see attachTo method.");
        }
        viewPager.addOnPageChangeListener(this);
    }

    public final void setTabs(List<RadioItem> tabs) {
        this.tabItems = tabs;
        for (int i = 0; i < tabItems.size(); i++) {
            RadioItem item = tabItems.get(i);
            RadioButton btn = new RadioButton(getContext());
            Drawable drawable = DrawableUtils.getDrawable(getContext(), item.normalIcon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn.setCompoundDrawables(null, drawable, null, null);
            btn.setTextColor(item.normalTextColor);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            btn.setText(item.label);
            btn.setGravity(Gravity.CENTER);
            btn.setButtonDrawable(null);
            // onCheckedChanged passes this id straight to selectTab as the tab and page index, so
            // ids must stay equal to positions.
            btn.setId(i); //设置Item的ID为索引
            btn.setPadding(0, CommonUtils.dpToPx(getContext(), 3.5f), 0, 0);
            // Zero width with weight 1 gives every tab an equal share of the row.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(btn, params);
            item.button = btn;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedIndex) {
        selectTab(checkedIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For a page index that matches a button id, check fires onCheckedChanged, which restyles
        // the tabs.
        check(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
