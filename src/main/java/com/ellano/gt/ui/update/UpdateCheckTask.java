/*
 * Decides, off the main thread, which apps in an incoming list get offered as updates, and posts
 * that list into the LiveData that UpdateCheckMapper returned. Each app is compared by version
 * code with the repository's record for the same package. If there is no record, or the record is
 * older, the update manager's info for the package is checked as well. Otherwise the repository
 * merges the app and it is offered.
 */
package com.ellano.gt.ui.update;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.update.UpdateManager;
import com.ellano.gt.update.UpdateManagerProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class UpdateCheckTask extends Lambda implements Function0 {

    private UpdateCheckMapper owner;
    private List list;
    private Ref.ObjectRef resultHolder;

    UpdateCheckTask(UpdateCheckMapper owner, List list, Ref.ObjectRef resultHolder) {
        super(0);
        this.owner = owner;
        this.list = list;
        this.resultHolder = resultHolder;
    }

    @Override
    public final Object invoke() {
        List updates = (List) (new ArrayList());

        for (AppInfo appInfo: (List<AppInfo>) this.list) {
            AppInfo local = UpdateViewModel.getRepository(this.owner.model).getAppInfo(appInfo.getPackageName());
            // Example: incoming version 12, stored 10 takes this branch; the app is added only if
            // the manager reports 11 or lower, and it is skipped if the manager reports 12 or
            // nothing.
            if ((local == null) || (local.getVersionCode() < appInfo.getVersionCode())) {
                // The flag is set on the incoming object before the manager check, so it stays set
                // even on apps that end up skipped.
                appInfo.setFromUpdate(1);

                UpdateManagerProvider manager = UpdateManager.provider;
                Application application = owner.model.getApplication();
                Context context = (Context) application;
                com.ellano.gt.http.update.AppInfo nativeInfo = manager.get(context).getUpdateInfo(appInfo.getPackageName());

                if (nativeInfo != null) {
                    owner.model.getClass().getSimpleName();
                    new StringBuilder("UpdateViewModel/getAppUpdateList() called: local = ")
                            .append(local).append(" appInfo:").append(appInfo).append(" nativeAppinfo:").append(nativeInfo);

                    // Only offer an update when the installed version is older.
                    if (appInfo.getVersionCode() > nativeInfo.getVersionCode()) {
                        // The manager's version is kept on the app as its local version next to
                        // the offered version code.
                        appInfo.setVersionCodeLocal(nativeInfo.getVersionCode());
                        updates.add(appInfo);
                    }
                }
            } else {
                // A stored version equal to or newer than the incoming one skips the manager check
                // entirely; the merged record is always offered.
                AppInfo merged = UpdateViewModel.getRepository(this.owner.model).mergeAppInfo(appInfo);
                merged.setFromUpdate(1);
                updates.add(merged);
            }

            owner.model.getClass().getSimpleName();
            new StringBuilder("UpdateViewModel/getAppUpdateList() called: local = ")
                    .append(local).append(" appInfo:").append(appInfo);
        }

        ((MutableLiveData) resultHolder.element).postValue(updates);
        return Unit.INSTANCE;
    }
}
