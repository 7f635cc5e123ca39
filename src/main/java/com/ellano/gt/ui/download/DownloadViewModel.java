/*
 * Download-screen view model holding the AppInfoManager instance; DownloadObserveRunnable reads
 * its list LiveData through getRepository and registers removal of its relay as a disposable here.
 */
package com.ellano.gt.ui.download;

import android.app.Application;

import com.ellano.gt.cache.AppInfoManager;

import org.pelvivel.sdk.mvvm.viewmodel.RxAndroidViewModel;

/**
 * @description 下载管理
 */
public final class DownloadViewModel extends RxAndroidViewModel {
    private AppInfoManager repository;

    public DownloadViewModel(Application application) {
        super(application);
        this.repository = AppInfoManager.Companion.getInstance();
    }

    public static final AppInfoManager getRepository(DownloadViewModel model) {
        return model.repository;
    }

}
