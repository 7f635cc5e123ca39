/*
 * Pull-to-refresh handler that reloads nothing: each swipe schedules a task that turns the spinner
 * off after a 1000 delay passed to the executor, while list changes keep arriving through the
 * repository LiveData.
 */
package com.ellano.gt.ui.download;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

import com.ellano.gt.databinding.FragmentDownloadBinding;

import org.pelvivel.sdk.executor.AppExecutors;

final class DownloadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final DownloadFragment fragment;

    DownloadRefreshListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    public final void onRefresh() {
        AppExecutors.INSTANCE.executeDelayed((Runnable)((new Runnable() {
            public final void run() {
                SwipeRefreshLayout swipe = DownloadFragment.getDataBinding(fragment).swipeRefreshLayout;
                Intrinsics.checkExpressionValueIsNotNull(swipe, "mDataBinding.swipeRefreshLayout");
                swipe.setRefreshing(false);
            }
        })), 1000L);
    }

}
