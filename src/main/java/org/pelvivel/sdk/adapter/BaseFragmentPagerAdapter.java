/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter. getCount reports the
 * list size and treats a null list as empty, so the pager asks for no items. getItem returns the
 * fragment at that position. instantiateItem and destroyItem only pass through to the superclass.
 */
package org.pelvivel.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private Context context;
    private List<T> items;


    public BaseFragmentPagerAdapter(FragmentManager fm, Context context, List<T> items) {
        super(fm);
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // The fragment comes straight from the list, so the caller's list must hold one fragment
        // for each position below getCount.
        return items.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
