/*
 * Builds the list of apps to send for an update check and sends it in the background. Stored app
 * entries come first, converted by UpdateManager.toUpdateInfos. Scanned installed apps follow, but
 * only those whose package name is not already stored. The request is skipped when that list is
 * empty; otherwise the response goes to AppUpdateSuccessCallback or AppUpdateFailureCallback on an
 * io thread.
 */
package com.ellano.gt.update;

import android.util.Log;

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.client.ApiClient;
import com.ellano.gt.http.update.UpdateAppRequest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class AppUpdateCheckTask implements Runnable {

    final UpdateManager manager;

    AppUpdateCheckTask(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Package names of the stored entries. It is used only to drop matching scan results, so
        // for one package the stored entry wins over the scanned one.
        Set<String> installed = new LinkedHashSet();
        // Scanning also refills the manager's installedApps map.
        List<com.ellano.gt.http.update.AppInfo> apps = UpdateManager.scanApps(manager);
        List<com.ellano.gt.http.update.AppInfo> list = new ArrayList();
        List<AppInfo> infos = AppInfoManager.Companion.getInstance().getAllAppInfos();
        if (!infos.isEmpty()) {
            list.addAll(UpdateManager.toUpdateInfos(manager, infos));
            for (AppInfo info : infos) {
                installed.add(info.getPackageName());
            }
        }

        if (!apps.isEmpty()) {
            List<com.ellano.gt.http.update.AppInfo> scans = new ArrayList();
            for (com.ellano.gt.http.update.AppInfo app : apps) {
                if (!installed.contains(app.getPackageName())) {
                    scans.add(app);
                }
            }
            list.addAll(scans);
        }

        UpdateAppRequest request = new UpdateAppRequest(list);
        Log.i(UpdateManager.getTag(manager), "UpdateManager/checkAppUpdate() called : scanApp = " + '\u3010' + request + '\u3011');
        // With no stored and no scanned apps nothing is sent, and appsWithUpdate and
        // appListLiveData keep their old values.
        if (CommonUtils.isEmpty(request.getAppInfos())) return;

        ApiClient.INSTANCE.getApiService(
                manager.getContext()
        ).checkAppUpdate(request)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        new AppUpdateSuccessCallback(this),
                        new AppUpdateFailureCallback(this)
                );
    }
}
