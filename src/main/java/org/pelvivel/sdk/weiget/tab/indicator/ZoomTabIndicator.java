/*
 * A horizontal scrolling strip of text tabs that follows a ViewPager and scales, fades and
 * recolours titles as pages scroll. onAdapterChanged must run first: it stores the pager and
 * builds the title list, padded with an empty entry at each end. populateTabs turns that list into
 * TextViews inside one LinearLayout. Because of the padding, tab i stands for page i - 1, and
 * onPageScrolled maps scroll positions to tabs and scrolls the strip past the visible window.
 * Style values are read once from XML attributes in the constructor.
 */
package org.pelvivel.sdk.weiget.tab.indicator;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellano.gt.support.AppVersionMetrics;
import com.ellano.gt.support.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.pelvivel.sdk.BannerStyle;

public class ZoomTabIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    /**
     * Set from the pager on a tab click; onPageScrolled treats tab currentPage + 1 as one that may
     * still look selected.
     */
    int currentPage;
    private ViewPager viewPager;
    /**
     * 存放所有的字标题
     */
    private TextView[] tabViews = new TextView[]{};
    /**
     * 默认显示几个字标题
     */
    private int defaultVisibleCount = 3;
    /**
     * 默认显示多出的一个
     */
    private int visibleTabCount = defaultVisibleCount + 1;

    private AppVersionMetrics styleConfig;

    private List<Animator> animators = new ArrayList<>();

    public ZoomTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 14sp converted to pixels is the text size default when the attribute is absent; all
        // dimensions here are in pixels.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        styleConfig = new AppVersionMetrics();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, BannerStyle.ZOOM_TAB_INDICATOR);
        styleConfig.setTextSize(typedArray.getDimension(BannerStyle.TEXT_SIZE, textSize));
        styleConfig.setVerticalPadding(typedArray.getDimension(BannerStyle.VERTICAL_PADDING, 0));
        styleConfig.setNormalTextColor(typedArray.getInt(BannerStyle.NORMAL_TEXT_COLOR, 0));
        styleConfig.setSelectedTextColor(typedArray.getInt(BannerStyle.SELECTED_TEXT_COLOR, 0));
        styleConfig.setNormalAlpha(typedArray.getFloat(BannerStyle.NORMAL_ALPHA, 1f));
        styleConfig.setSelectedAlpha(typedArray.getFloat(BannerStyle.SELECTED_ALPHA, 1f));
        styleConfig.setNormalScale(typedArray.getFloat(BannerStyle.NORMAL_SCALE, 1f));
        styleConfig.setSelectedScale(typedArray.getFloat(BannerStyle.SELECTED_SCALE, 1f));
        styleConfig.setTabSpacing(typedArray.getDimension(BannerStyle.TAB_SPACING, CommonUtils.dpToPx(getContext(), 10.0F)));
        typedArray.recycle();
        setHorizontalScrollBarEnabled(false);
    }

    private static void applyTabStyle(TextView tabView, float scale, float alpha, int color) {
        tabView.setScaleX(scale);
        tabView.setScaleY(scale);
        tabView.setAlpha(alpha);
        tabView.setTextColor(color);
    }

    /**
     * Replaces all children with one horizontal LinearLayout of single-line, end-ellipsised tabs
     * in the unselected style. The right padding carries the tab spacing. tabViews is rebuilt to
     * match the list.
     */
    private void populateTabs(List<String> strings) {
        this.removeAllViews();
        tabViews = new TextView[strings.size()];
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < strings.size(); i++) {
            String string = strings.get(i);
            TextView tab = new TextView(getContext());
            tab.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            tab.setScaleX(styleConfig.getMinScale());
            tab.setScaleY(styleConfig.getMinScale());
            tab.setAlpha(styleConfig.getMinAlpha());
            tab.setTextColor(styleConfig.getNormalTextColor());
            tab.setPadding(0, (int) styleConfig.getVerticalPadding(), (int) styleConfig.getTabSpacing(), (int) styleConfig.getVerticalPadding());
            tab.setMaxLines(1);
            tab.setGravity(Gravity.CENTER);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setText(string);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleConfig.getTextSize());
            int finalI = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    currentPage = viewPager.getCurrentItem();
                    // Tab finalI shows page finalI - 1 because of the leading empty tab; the pager
                    // moves, without animation, only when that page differs from the current one.
                    if (currentPage != finalI - 1) {
                        viewPager.setCurrentItem(finalI - 1, false);
                    }
                }
            });
            tabViews[i] = tab;
            layout.addView(tab);
        }
        addView(layout);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The +1 skips the leading empty tab, and rounding picks the next tab once the offset
        // passes 0.5. Example: position 2 with offset 0.7 gives round(3.7) = 4.
        int currPage = Math.round(position + 1 + positionOffset);
        // f is 1 at offsets 0 and 1 and drops to 0.5 at offset 0.5, so (f - 0.5) / 0.5 runs from 1
        // to 0 and back to 1. The centred tab therefore shrinks to the minimum midway through a
        // swipe. Example: offset 0.3 gives f = 0.7 and a factor of 0.4.
        float f = 1.0f - (positionOffset > 0.5f ? 1.0f - positionOffset : positionOffset);
        if (tabViews != null && tabViews.length > currPage) {
            tabViews[currPage].setScaleX(styleConfig.getMinScale() + ((styleConfig.getSelectedScale() - styleConfig.getMinScale()) * (f - 0.5f) / 0.5f));
            tabViews[currPage].setScaleY(styleConfig.getMinScale() + ((styleConfig.getSelectedScale() - styleConfig.getMinScale()) * (f - 0.5f) / 0.5f));
            tabViews[currPage].setAlpha(styleConfig.getMinAlpha() + ((styleConfig.getSelectedAlpha() - styleConfig.getMinAlpha()) * (f - 0.5f) / 0.5f));
            tabViews[currPage].setTextColor(styleConfig.getSelectedTextColor());
            tabViews[currPage].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            float normalScale = styleConfig.getMinScale();
            float normalAlpha = styleConfig.getMinAlpha();
            int normalColor = styleConfig.getNormalTextColor();
            // Both neighbours are reset to the normal style so a tab centred earlier in the swipe
            // does not keep the selected look.
            if (currPage > 0 && tabViews != null && tabViews.length > 0) {
                applyTabStyle(tabViews[currPage - 1], normalScale, normalAlpha, normalColor);
                tabViews[currPage - 1].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tabViews != null && tabViews.length > currPage + 1) {
                applyTabStyle(tabViews[currPage + 1], normalScale, normalAlpha, normalColor);
                tabViews[currPage + 1].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // When tab currentPage + 1 is neither the centred tab nor one of its neighbours, it is
            // reset as well, which covers a jump after a click.
            if (currPage + 1 != this.currentPage + 1 && currPage - 1 != this.currentPage + 1 && this.currentPage + 1 != currPage) {
                int i = this.currentPage + 1;
                if (i > 0 && tabViews != null && tabViews.length > i) {
                    applyTabStyle(tabViews[i], normalScale, normalAlpha, normalColor);
                    tabViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
        // Only this tab's width is used, so the offset below treats every tab as that wide.
        final View tabLayout = this.tabViews[position];
        if (positionOffsetPixels > 0) {
            int visibleCount = visibleTabCount;
            // Example: visibleTabCount 4, position 3, offset 0.5 and width 200 gives (3 - 4 + 1) *
            // 200 + 100 = 100 pixels of scroll.
            if (tabViews.length > visibleCount && position > visibleCount - 2) {
                scrollTo(((position - visibleCount) + 1) * tabLayout.getWidth() + (int) (positionOffset * tabLayout.getWidth()), 0);
            }
        }
    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        // Tab clicks read viewPager, so they rely on this callback having run. A null page title
        // becomes an empty string.
        this.viewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        List<String> stringList = new ArrayList<>();
        stringList.add("");
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = "";
            }
            stringList.add(String.valueOf(title));
        }
        stringList.add("");
        populateTabs(stringList);
    }

    @Override
    protected void onDetachedFromWindow() {
        for (Animator animator : animators) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false on ACTION_DOWN keeps the scroll view from claiming a gesture that starts
        // on it; other actions get the normal scroll handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
