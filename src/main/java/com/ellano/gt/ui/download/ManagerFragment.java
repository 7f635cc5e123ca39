/*
 * Hosts a two-page ViewPager, with downloads first and updates second, under a MagicIndicator tab
 * strip. onContentReady builds the page list and matching localized titles, then sets the pager
 * adapter. It also gives a CommonNavigator a TabIndicatorAdapter, adds a page-change listener and
 * binds the indicator to the pager. Every requireDataBinding call assumes the binding already
 * exists when onContentReady runs. The static accessors at the end let the tab adapter and click
 * listener reach this fragment's pager and context.
 */
package com.ellano.gt.ui.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.viewpager.widget.ViewPager;

import com.ellano.gt.R;
import com.ellano.gt.databinding.FragmentDownloadManagerBinding;
import com.ellano.gt.ui.update.UpdateFragment;
import com.milevio.core.Stats;

import java.util.List;

import kotlin.collections.CollectionsKt;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.pelvivel.sdk.mvvm.base.BaseBindLazyFragment;
import org.pelvivel.sdk.tools.DrawableUtils;

public final class ManagerFragment extends BaseBindLazyFragment {
    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // With attachToRoot false, inflate returns the layout's own root instead of adding it to
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_download_manager, viewGroup, false);
        return inflate;
    }

    @Override
    public final AndroidViewModel getViewModel() {
        // The base-class helper supplies the view model, with this fragment as the owner passed
        // in.
        return (DownloadViewModel) obtainViewModel(this, DownloadViewModel.class);
    }

    @Override
    public final void onLazyLoad() {
    }

    @Override
    public final void onContentReady() {
        // Page order must match title order: index 0 is downloads and index 1 is updates, and
        // TabClickListener relies on that index mapping.
        List<? extends Fragment> fragments = CollectionsKt.listOf(new DownloadFragment(), new UpdateFragment());
        Context context = this.mContext;
        List<String> titles = CollectionsKt.listOf(new String[]{DrawableUtils.getString(context, "tab_download"), DrawableUtils.getString(context, "tab_update")});
        ViewPager viewPager = ((FragmentDownloadManagerBinding) requireDataBinding()).viewPager;
        // The limit equals the page count, 2 here, so neither page is torn down when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        ViewPager viewPager2 = ((FragmentDownloadManagerBinding) requireDataBinding()).viewPager;
        viewPager2.setAdapter(new ManagerPagerAdapter(this, titles, fragments, getChildFragmentManager(), this.mContext, fragments));
        CommonNavigator navigator = new CommonNavigator(this.mContext);
        navigator.setAdapter(new TabIndicatorAdapter(this, titles));
        MagicIndicator magicIndicator = ((FragmentDownloadManagerBinding) requireDataBinding()).magicIndicator;
        magicIndicator.setNavigator(navigator);
        ((FragmentDownloadManagerBinding) requireDataBinding()).viewPager.addOnPageChangeListener(new UpdateTabStatsListener(this));
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // underline and title colours follow swipes. TabClickListener handles the reverse
        // direction.
        ViewPagerHelper.bind(((FragmentDownloadManagerBinding) requireDataBinding()).magicIndicator, ((FragmentDownloadManagerBinding) requireDataBinding()).viewPager);
    }

    @Override
    public final void onLazyDestroy() {
    }

    @Override
    public final void loadDataIfNeeded() {
        super.loadDataIfNeeded();
        // The event is reported on every call, after the base implementation, with id 3000 and a
        // fixed label.
        Stats.getInstance();
        Stats.reportEvent(this.mContext, 3000, "\u8fdb\u5165\u4e0b\u8f7d\u4e2d\u5fc3");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * TabClickListener uses this to read the pager. It fails if the binding is not available.
     */
    public static final FragmentDownloadManagerBinding getBinding(ManagerFragment managerFragment) {
        return (FragmentDownloadManagerBinding) managerFragment.requireDataBinding();
    }

    /**
     * Returns mContext typed as the host activity. TabIndicatorAdapter uses it for dp-to-pixel
     * conversion.
     */
    public static final FragmentActivity getHostActivity(ManagerFragment managerFragment) {
        return managerFragment.mContext;
    }
}
