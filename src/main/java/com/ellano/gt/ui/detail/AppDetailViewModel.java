/*
 * Detail-screen view model that holds the streams the detail request consumers write to:
 * DetailSuccessConsumer posts merged AppInfo values into appInfoLiveData, and
 * DetailFailureConsumer posts FailedState values into detailLiveData, which getResultState
 * exposes. loadAppInfo returns the repository's own LiveData for one package instead. The
 * repository comes from AppInfoManager.Companion.getInstance() and is released when the model is
 * cleared.
 */
package com.ellano.gt.ui.detail;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.ResultState;

import org.pelvivel.sdk.mvvm.viewmodel.RxAndroidViewModel;

public final class AppDetailViewModel extends RxAndroidViewModel {
    private AppInfoManager repository;
    private final MutableLiveData<ResultState> resultLiveData;
    private final MutableLiveData<ResultState> detailLiveData;
    private final MutableLiveData<AppInfo> appInfoLiveData;

    public AppDetailViewModel(Application application) {
        super(application);
        repository = AppInfoManager.Companion.getInstance();
        resultLiveData = new MutableLiveData();
        detailLiveData = new MutableLiveData();
        appInfoLiveData = new MutableLiveData();
    }

    /**
     * These static accessors let the consumer classes in this package reach private fields;
     * getRequestTag returns the tag the base class provides.
     */
    public static final String getRequestTag(AppDetailViewModel model) {
        return model.getTag();
    }

    public static final MutableLiveData getAppInfoData(AppDetailViewModel model) {
        return model.appInfoLiveData;
    }

    public static final AppInfoManager getRepository(AppDetailViewModel model) {
        return model.repository;
    }

    public static final MutableLiveData getDetailLiveData(AppDetailViewModel model) {
        return model.detailLiveData;
    }

    /**
     * The detail result stream. DetailFailureConsumer posts FailedState values to it.
     */
    public LiveData<ResultState> getResultState() {
        return detailLiveData;
    }

    /**
     *
     * @param packageName app package name
     * @return app info live data
     */
    public LiveData<AppInfo> loadAppInfo(String packageName) {
        // Returns the repository's LiveData for the package rather than appInfoLiveData, which
        // getAppInfoLiveData exposes.
        return repository.getAppInfoLiveData(packageName);
    }

    public LiveData<AppInfo> getAppInfoLiveData() {
        return appInfoLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Base cleanup runs first, then the repository instance obtained in the constructor is
        // released.
        repository.release();
    }
}
