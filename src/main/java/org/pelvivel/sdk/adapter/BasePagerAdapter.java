/*
 * Builds one View per ViewPager page from a list of items. Subclasses supply createView.
 * instantiateItem adds that view to the container and returns it as the page key, and destroyItem
 * removes the same view. isViewFromObject matches by identity, which works because the key is the
 * view itself.
 */
package org.pelvivel.sdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private final List<T> items;

    public BasePagerAdapter(List<T> items) {
        // The caller's list is kept as given, so changes to it show up in getCount and the pages.
        this.items = items;
    }

    protected abstract View createView(ViewGroup container, int position, T t);

    private void onItemClick(int position, View view) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, position, items.get(position));
        // The position is captured when the page is created, and the listener replaces any click
        // listener that createView set.
        view.setOnClickListener(v -> onItemClick(position, v));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so this cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
