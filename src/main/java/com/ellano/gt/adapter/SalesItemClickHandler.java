/*
 * Click target bound into each sales list row: downloadApp gets the context of the owning
 * SalesListAdapter and starts the download flow for the clicked AppInfo through a task from
 * DownloadTasks.
 */
package com.ellano.gt.adapter;

import android.content.Context;

import com.ellano.gt.AppDownloader;
import com.ellano.gt.DownloadTasks;
import com.ellano.gt.db.entity.AppInfo;

import kotlin.jvm.internal.Intrinsics;

public final class SalesItemClickHandler {
    private SalesListAdapter adapter;

    public SalesItemClickHandler(SalesListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void downloadApp(AppInfo appInfo) {
        Intrinsics.checkParameterIsNotNull(appInfo, "appInfo");
        Context context = SalesListAdapter.contextOf(adapter);
        Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
        DownloadTasks.createTask(context, appInfo).startDownloadFlow();
    }
}
