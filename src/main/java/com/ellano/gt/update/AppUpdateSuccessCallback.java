/*
 * Handles the response to the app update check. With code 0 it empties the manager's
 * appsWithUpdate map, refills it from the returned list keyed by package name, and posts that list
 * to appListLiveData. Any other code is turned into a RequestException.
 */
package com.ellano.gt.update;

import io.reactivex.functions.Consumer;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.RequestException;
import com.ellano.gt.model.ResponseData;

import java.util.Iterator;
import java.util.List;

/**
 * App更新检查请求成功的回调
 */
final class AppUpdateSuccessCallback<T> implements Consumer {

    private AppUpdateCheckTask owner;

    AppUpdateSuccessCallback(AppUpdateCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) {
        ResponseData responseData = (ResponseData) o;
        new StringBuilder("checkAppUpdate/success:").append(responseData);
        // Only code 0 clears and refills appsWithUpdate. Any other code leaves the previous map in
        // place.
        if (responseData.getCode() == 0) {
            UpdateManager.getAppsWithUpdate(owner.manager).clear();
            List appInfos = (List) responseData.getData();
            if (appInfos != null) {
                Iterator iterator = appInfos.iterator();

                while (iterator.hasNext()) {
                    AppInfo info = (AppInfo) iterator.next();
                    UpdateManager.getAppsWithUpdate(owner.manager).put(info.getPackageName(), info);
                }
            }

            // Uses postValue because this runs on an io scheduler thread; a null data list is
            // still posted.
            UpdateManager.getAppListData(owner.manager).postValue(responseData.getData());
        } else {
            // Throwing from this consumer makes RxJava dispose the subscription and pass the
            // RequestException to AppUpdateFailureCallback.
            throw rethrowUnchecked(new RequestException(responseData.toString()));
        }
    }

    /**
     * 抛出异常而无需在方法签名中声明
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws E {
        // The cast to E is erased at runtime, so it cannot fail; the throwable is thrown unchanged
        // and the method never returns normally.
        throw (E) throwable;
    }
}
