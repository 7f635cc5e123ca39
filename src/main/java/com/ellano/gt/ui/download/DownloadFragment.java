/*
 * Fragment that shows download tasks in a RecyclerView fed by the repository's app list.
 * onContentReady builds the adapter over appList and sets up the refresh spinner and the list
 * view. onLazyLoad creates a MutableLiveData in a holder, schedules DownloadObserveAction on the
 * IO executor to attach a repository relay back on the main thread, and observes the holder with
 * DownloadAppListObserver. That observer edits appList in place and registers DownloadAppObserver
 * per package for row-level updates. The static accessors give those helper classes access to the
 * fragment's private state.
 */
package com.ellano.gt.ui.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.R;
import com.ellano.gt.adapter.DownloadListAdapter;
import com.ellano.gt.databinding.FragmentDownloadBinding;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.ui.update.UpdateViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.pelvivel.sdk.executor.AppExecutors;
import org.pelvivel.sdk.mvvm.LiveDataBus;
import org.pelvivel.sdk.mvvm.base.BaseBindLazyFragment;

/**
 * @description 下载管理
 */

public final class DownloadFragment extends BaseBindLazyFragment<FragmentDownloadBinding, DownloadViewModel> {

    private UpdateViewModel updateViewModel;
    private DownloadListAdapter adapter;
    /**
     * List handed to the adapter in onContentReady; DownloadAppListObserver adds, replaces and
     * removes its entries, then notifies the adapter.
     */
    private List<AppInfo> appList = new ArrayList<>();
    /**
     * Scratch maps from package name to position for one diff pass; LinkedHashMap keeps insertion
     * order equal to index order, which the reverse removal walk depends on.
     */
    private final Map<String, Integer> oldIndexMap = new LinkedHashMap<>();
    private final Map<String, Integer> newIndexMap = new LinkedHashMap<>();
    /**
     * One instance serves every per-package event key registered through observeAppChange.
     */
    private final Observer appObserver = new DownloadAppObserver(this);
    private final Observer appListObserver = new DownloadAppListObserver(this);

    public static final FragmentDownloadBinding getDataBinding(DownloadFragment fragment) {
        return fragment.requireDataBinding();
    }

    /**
     * Existing registration for this key is removed first, so repeated calls for one package leave
     * a single registration; the package name is formatted into the key, e.g. com.example.app
     * gives event_app_download_changed_com.example.app.
     */
    public static final void observeAppChange(DownloadFragment fragment, String packageName) {
        fragment.removeAppObserver(packageName);
        String key = String.format("event_app_download_changed_%s", packageName);
        // Bound to the fragment's lifecycle, so LiveData delivers only while it is at least
        // started and drops the observer when it is destroyed.
        LiveDataBus.getInstance().getLiveData(key).observe(fragment, fragment.appObserver);
    }

    private final void removeAppObserver(String packageName) {
        String key = String.format("event_app_download_changed_%s", packageName);
        LiveDataBus.getInstance().getLiveData(key).removeObserver(this.appObserver);
    }

    public static final DownloadListAdapter getAdapter(DownloadFragment fragment) {
        DownloadListAdapter listAdapter = fragment.adapter;
        // Adapter is created in onContentReady; calling this before then throws
        // UninitializedPropertyAccessException.
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDownloadListAdapter");
        }
        return listAdapter;
    }

    public static final void unobserveAppChange(DownloadFragment fragment, String packageName) {
        fragment.removeAppObserver(packageName);
    }

    public static final String getLogTag(DownloadFragment fragment) {
        return fragment.mTag;
    }

    public static final Map<String, Integer> getOldIndexMap(DownloadFragment fragment) {
        return fragment.oldIndexMap;
    }

    public static final Map<String, Integer> getNewIndexMap(DownloadFragment fragment) {
        return fragment.newIndexMap;
    }

    public static final List<AppInfo> getAppList(DownloadFragment fragment) {
        return fragment.appList;
    }

    // shows the list or the empty hint depending on whether there are downloads
    public static final void updateEmptyState(DownloadFragment fragment) {
        SwipeRefreshLayout swipe = getDataBinding(fragment).swipeRefreshLayout;
        Intrinsics.checkExpressionValueIsNotNull(swipe, "mDataBinding.swipeRefreshLayout");
        // Both visibilities come from the same appList check, so exactly one of the list and the
        // empty hint is shown.
        swipe.setVisibility(CommonUtils.isEmpty((Collection)fragment.appList) ? View.GONE : View.VISIBLE);
        TextView emptyView = getDataBinding(fragment).emptyView;
        Intrinsics.checkExpressionValueIsNotNull(emptyView, "mDataBinding.emptyView");
        emptyView.setVisibility(CommonUtils.isEmpty((Collection)fragment.appList) ? View.VISIBLE : View.GONE);
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        this.updateViewModel = this.obtainViewModel(this, UpdateViewModel.class);
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…wnload, container, false)");
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public DownloadViewModel getViewModel() {
        return this.obtainViewModel(this, DownloadViewModel.class);
    }

    /**
     * The holder gives the IO task and this fragment one shared MutableLiveData, which the relay
     * fills on the main thread.
     */
    public void onLazyLoad() {
        DownloadViewModel viewModel = this.requireViewModel();
        if (viewModel != null) {
            final Ref.ObjectRef holder = new Ref.ObjectRef();
            holder.element = new MutableLiveData();
            // Observer is attached at once, but the holder's LiveData starts with no value, so the
            // first onChanged comes only after the relay posts a list.
            AppExecutors.INSTANCE.executeOnIo(new DownloadObserveAction(viewModel, holder));
            ((MutableLiveData)holder.element).observe(this, this.appListObserver);
        }
    }


    /**
     * Builds the adapter that every observer path reaches through getAdapter.
     */
    public void onContentReady() {
        FragmentActivity ctx = this.mContext;
        Intrinsics.checkExpressionValueIsNotNull(ctx, "mContext");
        List dataList = this.appList;
        this.adapter = new DownloadListAdapter(ctx, dataList);
        DownloadListAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDownloadListAdapter");
        }

        listAdapter.setLoadMoreEnabled(false);
        SwipeRefreshLayout swipe = this.requireDataBinding().swipeRefreshLayout;
        Intrinsics.checkExpressionValueIsNotNull(swipe, "mDataBinding.swipeRefreshLayout");
        // Spinner stays on until the first list arrives; DownloadAppListObserver turns it off on
        // each delivery.
        swipe.setRefreshing(true);
        // The refresh listener only hides the spinner after a delay; new data still arrives only
        // through the repository relay.
        this.requireDataBinding().swipeRefreshLayout.setOnRefreshListener(new DownloadRefreshListener(this));
        RecyclerView list = this.requireDataBinding().recyclerView;
        Intrinsics.checkExpressionValueIsNotNull(list, "mDataBinding.recyclerView");
        Context listCxt = ctx;
        list.setLayoutManager(new LinearLayoutManager(listCxt));
        RecyclerView listv = this.requireDataBinding().recyclerView;
        Intrinsics.checkExpressionValueIsNotNull(listv, "mDataBinding.recyclerView");
        listv.setAdapter(this.adapter);
        RecyclerView updateList = this.requireDataBinding().recyclerView;
        Intrinsics.checkExpressionValueIsNotNull(updateList, "mDataBinding.recyclerView");
        CommonUtils.disableChangeAnimations(updateList);
    }

    public void onLazyDestroy() {

    }

}
