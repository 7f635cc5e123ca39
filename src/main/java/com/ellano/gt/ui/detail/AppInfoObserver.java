/*
 * Receives the app details delivered by the view model and makes them the activity's shown
 * AppInfo. It then redraws the download area and lets the activity auto-click it for download
 * sources 4 and 5.
 */
package com.ellano.gt.ui.detail;

final class AppInfoObserver<T> implements androidx.lifecycle.Observer<com.ellano.gt.db.entity.AppInfo> {
    private com.ellano.gt.ui.detail.AppDetailActivity activity;
    
    @java.lang.Override
    public final void onChanged(com.ellano.gt.db.entity.AppInfo it) {
        new StringBuilder("getAppInfoLiveData/observer it:").append(it);
        AppDetailActivity.setAppInfo(activity, it);
        AppDetailActivity.refreshDownloadUi(activity);
        AppDetailActivity.autoStartDownload(activity);
    }
    
    AppInfoObserver(com.ellano.gt.ui.detail.AppDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
