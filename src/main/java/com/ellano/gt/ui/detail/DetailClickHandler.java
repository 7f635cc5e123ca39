/*
 * Handles taps on the detail screen: a download tap reads the activity's current AppInfo, sets its
 * download way to 0 and passes it, with the activity's download source, to a DownloadClickHandler
 * built from the activity's context and fragment manager, while goBack defers to the activity's
 * back handling.
 */
package com.ellano.gt.ui.detail;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.db.entity.AppInfo;

public final class DetailClickHandler {
    private AppDetailActivity activity;

    public DetailClickHandler(AppDetailActivity activity) {
        this.activity = activity;
    }

    public final void onDownloadClick(int viewSource) {
        StringBuilder message = new StringBuilder();
        AppInfo info = AppDetailActivity.getAppInfo(activity);
        (message.append("clickDownload/mAppInfo:").append(info)).toString();
        AppInfo appInfo = AppDetailActivity.getAppInfo(activity);
        // Before the activity has an AppInfo, a download tap does nothing.
        if (appInfo != null) {
            appInfo.setDownloadWay(0);
            Context ctx = activity.mContext;
            Intrinsics.checkExpressionValueIsNotNull(ctx, "mContext");
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
            new DownloadClickHandler(ctx, fragmentManager).onDownloadClick(appInfo, AppDetailActivity.getDownloadSource(activity));
        }
    }

    public final void goBack() {
        activity.onBackPressed();
    }
}
