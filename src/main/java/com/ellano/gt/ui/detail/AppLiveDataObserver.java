package com.ellano.gt.ui.detail;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;

/**
 * Follows the locally stored record of the app while the screen is resumed.
 */
final class AppLiveDataObserver<T> implements androidx.lifecycle.Observer<com.ellano.gt.db.entity.AppInfo> {
    private com.ellano.gt.ui.detail.AppDetailActivity activity;
    
    @java.lang.Override
    public final void onChanged(com.ellano.gt.db.entity.AppInfo it) {
        new StringBuilder("getAppLiveData/observer:").append(it);
        if (it == null) {
            // the stored record is gone, so the shown info falls back to its initial state
            AppInfo current = AppDetailActivity.getAppInfo(activity);
            if (current != null) {
                current.reset();
            }
            AppDetailActivity.refreshDownloadUi(activity);
            return;
        }
        // A record that arrives while appInfo is still null is ignored. The info must come first
        // from the intent or from the server fetch.
        if (AppDetailActivity.getAppInfo(activity) != null) {
            AppInfoManager.Companion.getInstance();
            AppInfo current = AppDetailActivity.getAppInfo(activity);
            // The shown info keeps its server fields and takes the stored download state.
            AppDetailActivity.setAppInfo(activity, AppInfoManager.Companion.copyDownloadState(current, it));
            AppDetailActivity.refreshDownloadUi(activity);
        }
    }
    
    AppLiveDataObserver(com.ellano.gt.ui.detail.AppDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
