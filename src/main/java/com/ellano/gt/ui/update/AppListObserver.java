/*
 * Keeps the fragment's tracked app list in step with each list the view model emits, and keeps
 * per-package download subscriptions and adapter item state in step with it. Each change builds
 * two package-to-position maps, for the tracked list and the incoming list. Incoming packages
 * missing from the tracked list are appended and subscribed. Tracked packages missing from the
 * incoming list are then removed, unsubscribed and reset in the adapter. An empty or null list
 * resets every tracked item and clears the list.
 */
package com.ellano.gt.ui.update;

import androidx.lifecycle.Observer;


import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.db.entity.AppInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AppListObserver<T> implements Observer {

    private UpdateFragment fragment;

    AppListObserver(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        List newList = (List)value;
        UpdateFragment.getLogTag(fragment);
        new StringBuilder("mAppListObserver/appList:").append(newList);

        // Both maps belong to the fragment and are reused on every change, so they are emptied
        // first; stale entries would make removed packages look present.
        UpdateFragment.getOldIndexMap(fragment).clear();
        UpdateFragment.getNewIndexMap(fragment).clear();
        // Every tracked item is reset before the list is cleared, because afterwards nothing would
        // be left to name which adapter items to reset.
        if (CommonUtils.isEmpty((Collection)newList)) {
            Iterator iterator = UpdateFragment.getAppList(fragment).iterator();

            while(iterator.hasNext()) {
                AppInfo appInfo = (AppInfo)iterator.next();
                UpdateFragment.getAdapter(fragment).resetItem(appInfo.getPackageName());
            }

            UpdateFragment.getAppList(fragment).clear();
        } else {
            // Positions by package name of the tracked and the incoming apps, to find added and removed ones.
            int index = 0;
            Iterator iterator = UpdateFragment.getAppList(fragment).iterator();

            while(iterator.hasNext()) {
                AppInfo appInfo = (AppInfo)iterator.next();
                UpdateFragment.getOldIndexMap(fragment).put(appInfo.getPackageName(), index);
                ++index;
            }

            index = 0;
            iterator = ((Iterable)newList).iterator();

            while(iterator.hasNext()) {
                AppInfo appInfo = (AppInfo)iterator.next();
                UpdateFragment.getNewIndexMap(fragment).put(appInfo.getPackageName(), index);
                // Only the old map decides whether the package is new; apps already tracked keep
                // their current slot and are not reordered to match the incoming list.
                Integer oldIndex = (Integer)UpdateFragment.getOldIndexMap(fragment).get(appInfo.getPackageName());
                if (oldIndex == null) {
                    UpdateFragment.getAppList(fragment).add(appInfo);
                    UpdateFragment.observeDownloadChanged(fragment, appInfo.getPackageName());
                }

                ++index;
            }

            // From the last old position back, so each removal leaves the earlier positions valid.
            iterator = kotlin.collections.CollectionsKt.reversed((Iterable) UpdateFragment.getOldIndexMap(fragment).entrySet()).iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                String packageName = (String)entry.getKey();
                int oldIndex = ((Number)entry.getValue()).intValue();
                Integer newIndex = (Integer)UpdateFragment.getNewIndexMap(fragment).get(packageName);
                if (newIndex == null) {
                    UpdateFragment.getAppList(fragment).remove(oldIndex);
                    UpdateFragment.unobserveDownloadChanged(fragment, packageName);
                    UpdateFragment.getAdapter(fragment).resetItem(packageName);
                }
            }

        }
    }
}
