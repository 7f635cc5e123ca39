/*
 * Single observer that the fragment registers on every per-package download event key; each
 * AppInfo it receives goes to the adapter's updateAppInfo, so one row refreshes without a list
 * diff. A null value fails the not-null check before it reaches the adapter.
 */
package com.ellano.gt.ui.download;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import com.ellano.gt.adapter.DownloadListAdapter;
import com.ellano.gt.db.entity.AppInfo;

final class DownloadAppObserver<T> implements Observer {

    private DownloadFragment fragment;

    DownloadAppObserver(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    public final void onChanged(Object value) {
        AppInfo appInfo = (AppInfo)value;
        fragment.getClass().getSimpleName();
        StringBuilder message = (new StringBuilder()).append("DownloadFragment/mAppObserver/onChanged() called with: thread = [").append(Thread.currentThread()).append("], appInfo = [").append(appInfo);
        String closing = "]";
        message.append(closing).toString();
        DownloadListAdapter adapter = DownloadFragment.getAdapter(fragment);
        Intrinsics.checkExpressionValueIsNotNull(appInfo, "appInfo");
        adapter.updateAppInfo(appInfo);
    }
}
