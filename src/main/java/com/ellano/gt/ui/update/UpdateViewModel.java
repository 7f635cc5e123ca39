/*
 * View model for the update screen. It holds the shared AppInfoManager instance and exposes the
 * repository's app list after it passes through UpdateListMapper's background step.
 */
package com.ellano.gt.ui.update;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;

import java.util.List;

import org.pelvivel.sdk.mvvm.viewmodel.RxAndroidViewModel;

public final class UpdateViewModel extends RxAndroidViewModel {
    /**
     * Static accessor used by the mapper and task classes to reach the private repository.
     */
    public static final AppInfoManager getRepository(UpdateViewModel model) {
        return model.repository;
    }

    private AppInfoManager repository;

    public final LiveData<List<AppInfo>> getAppUpdateList() {
        // Each call builds a new switchMap chain, so callers should observe the returned LiveData
        // once rather than call this repeatedly.
        LiveData data = Transformations.switchMap(this.repository.getAppInfoListLiveData(), (Function)(new UpdateListMapper(this)));
        return data;
    }

    public UpdateViewModel(Application application) {
        super(application);
        this.repository = AppInfoManager.Companion.getInstance();
    }
}
