/*
 * Fragment screen that lists app updates, with pull-to-refresh and a privacy check before any
 * scan. onLazyLoad sets up two pipelines. The update manager's app list goes through
 * UpdateCheckMapper and UpdateListObserver, which fill adapterList, the list shown. The
 * repository's list goes through the view model and AppListObserver, which maintain appList and
 * one download subscription per package, routed to mAppObserver. The package-private observer and
 * callback classes reach the fragment's private state through its static accessors.
 */
package com.ellano.gt.ui.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.R;
import com.ellano.gt.adapter.UpdateListAdapter;
import com.ellano.gt.databinding.FragmentUpdateBinding;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.ui.home.PrivacyChecker;
import com.ellano.gt.ui.home.PrivacyDialog;
import com.ellano.gt.update.UpdateManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.pelvivel.sdk.mvvm.LiveDataBus;
import org.pelvivel.sdk.mvvm.base.BaseBindLazyFragment;

public final class UpdateFragment extends BaseBindLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onContentReady; the observers call it unchecked, so they must not receive values
     * before then.
     */
    private UpdateListAdapter mUpdateListAdapter;
    private List<AppInfo> adapterList;
    private List<AppInfo> appList;
    /**
     * Scratch maps for AppListObserver, cleared and refilled on every list change; LinkedHashMap
     * keeps insertion order, which its reverse removal pass relies on.
     */
    private final Map<String, Integer> oldIndexMap;
    private final Map<String, Integer> newIndexMap;
    private final Observer<AppInfo> mAppObserver;
    private final Observer<List<AppInfo>> mAppListObserver;

    public UpdateFragment() {
        this.adapterList = (List)(new ArrayList());
        this.appList = (List)(new ArrayList());
        this.oldIndexMap = (Map)(new LinkedHashMap());
        this.newIndexMap = (Map)(new LinkedHashMap());

        // Created once, so the same instance can be removed from the bus by identity.
        this.mAppObserver = (Observer)(new AppObserver(this));
        this.mAppListObserver = (Observer)(new AppListObserver(this));
    }

    public static final FragmentUpdateBinding getBinding(UpdateFragment fragment) {
        return (FragmentUpdateBinding) fragment.requireDataBinding();
    }

    // Drops any earlier subscription for the package before subscribing again.
    public static final void observeDownloadChanged(UpdateFragment fragment, String packageName) {
        fragment.removeDownloadObserver(packageName);
        // The key must match the one built in removeDownloadObserver, or unsubscribing would miss
        // this subscription.
        String key = String.format("event_app_download_changed_%s", packageName);
        // Bound to the fragment's lifecycle, so delivery stops and the observer is removed when
        // the fragment is destroyed.
        LiveDataBus.getInstance().<AppInfo>getLiveData(key).observe((LifecycleOwner) fragment, fragment.mAppObserver);
    }

    private final void removeDownloadObserver(String packageName) {
        String key = String.format("event_app_download_changed_%s", packageName);
        LiveDataBus.getInstance().<AppInfo>getLiveData(key).removeObserver(mAppObserver);
    }

    public static final List<AppInfo> getAdapterList(UpdateFragment fragment) {
        return fragment.adapterList;
    }

    public static final void unobserveDownloadChanged(UpdateFragment fragment, String packageName) {
        fragment.removeDownloadObserver(packageName);
    }

    public static final UpdateListAdapter getAdapter(UpdateFragment fragment) {
        return fragment.mUpdateListAdapter;
    }

    /**
     * The refresh layout and the empty view always get opposite visibilities from the same check
     * on adapterList.
     */
    public static final void updateEmptyView(UpdateFragment fragment) {
        SwipeRefreshLayout refreshLayout = ((FragmentUpdateBinding) fragment.requireDataBinding()).swipeRefreshLayout;
        refreshLayout.setVisibility(CommonUtils.isEmpty((Collection) fragment.adapterList) ? View.GONE : View.VISIBLE);
        TextView textView = ((FragmentUpdateBinding) fragment.requireDataBinding()).emptyView;
        textView.setVisibility(CommonUtils.isEmpty((Collection) fragment.adapterList) ? View.VISIBLE : View.GONE);
    }

    public static final FragmentActivity getHostActivity(UpdateFragment fragment) {
        // The host activity is read from mContext, the base class's field.
        return fragment.mContext;
    }

    public static final String getLogTag(UpdateFragment fragment) {
        return fragment.mTag;
    }

    public static final Map<String, Integer> getOldIndexMap(UpdateFragment fragment) {
        return fragment.oldIndexMap;
    }

    public static final Map<String, Integer> getNewIndexMap(UpdateFragment fragment) {
        return fragment.newIndexMap;
    }

    public static final List<AppInfo> getAppList(UpdateFragment fragment) {
        return fragment.appList;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        return view;
    }

    @Override
    public final AndroidViewModel getViewModel() {
        return (AndroidViewModel)(UpdateViewModel)this.obtainViewModel(this, UpdateViewModel.class);
    }

    @Override
    public final void onLazyLoad() {
        UpdateViewModel model = (UpdateViewModel)this.requireViewModel();
        if (model != null) {
            // Every emission of the manager's app list starts a new UpdateCheckMapper run;
            // switchMap drops results from earlier lists.
            LiveData data = Transformations.switchMap(UpdateManager.provider.get(model.getAppContext()).appListLiveData(), (Function)(new UpdateCheckMapper(model)));
            LifecycleOwner owner = (LifecycleOwner)this;
            data.observe(owner, (Observer)(new UpdateListObserver(this)));
            // The second pipeline only maintains appList and the download subscriptions; it does
            // not change adapterList.
            model.getAppUpdateList().observe(owner, this.mAppListObserver);
        }

    }

    @Override
    public final void onContentReady() {
        // The adapter gets adapterList, the list UpdateListObserver later clears and refills
        // before calling notifyDataSetChanged.
        this.mUpdateListAdapter = new UpdateListAdapter((Context)this.mContext, this.adapterList);
        UpdateListAdapter adapter = this.mUpdateListAdapter;
        TextView textView;
        int visibility = View.VISIBLE;

        adapter.setAnimated(false);
        // With consent already given, the spinner shows until UpdateListObserver stops it when a
        // list arrives. The empty view is made INVISIBLE, which keeps its layout space.
        // Without consent it stays VISIBLE.
        if (PrivacyChecker.isAgreed(this.mContext)) {
            ((FragmentUpdateBinding)this.requireDataBinding()).swipeRefreshLayout.setRefreshing(true);
            textView = ((FragmentUpdateBinding)this.requireDataBinding()).emptyView;
            visibility = View.INVISIBLE;
        } else {
            textView = ((FragmentUpdateBinding)this.requireDataBinding()).emptyView;
        }

        textView.setVisibility(visibility);
        ((FragmentUpdateBinding)this.requireDataBinding()).swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)this);
        RecyclerView recyclerView = ((FragmentUpdateBinding)this.requireDataBinding()).recyclerView;
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this.mContext)));
        recyclerView = ((FragmentUpdateBinding)this.requireDataBinding()).recyclerView;
        adapter = this.mUpdateListAdapter;

        recyclerView.setAdapter((RecyclerView.Adapter)adapter);
        recyclerView = ((FragmentUpdateBinding)this.requireDataBinding()).recyclerView;
        // Change animations are turned off for this list.
        CommonUtils.disableChangeAnimations(recyclerView);
    }

    @Override
    public final void onLazyDestroy() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onRefresh() {
        TextView textView = ((FragmentUpdateBinding)this.requireDataBinding()).emptyView;
        // Hidden while the privacy check runs; PrivacyResultCallback shows it again if consent is
        // refused.
        textView.setVisibility(View.INVISIBLE);
        PrivacyChecker.checkAndShow(this.mContext, this.mContext.getSupportFragmentManager(), new PrivacyResultCallback(this));
    }

}
