/*
 * Observer that reconciles the fragment's displayed download list with each new list from the
 * repository, sending per-item adapter notifications instead of reloading everything. It indexes
 * the current list by package name in the fragment's oldIndexMap and the incoming list in
 * newIndexMap, appends packages it has not seen, replaces entries whose file path or status
 * changed, and removes packages missing from the new list. Per-package change observers are
 * started for appended items and stopped for removed ones. Both maps are cleared at the start of
 * every call, so they only hold state for one pass.
 */
package com.ellano.gt.ui.download;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.db.entity.AppInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class DownloadAppListObserver<T> implements Observer {

    private DownloadFragment fragment;

    DownloadAppListObserver(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    public final void onChanged(Object value) {
        List newList = (List)value;
        DownloadFragment.getLogTag(fragment);
        StringBuilder message = (new StringBuilder()).append("mAppListObserver/appList:");
        message.append(newList).toString();
        SwipeRefreshLayout swipe = DownloadFragment.getDataBinding(fragment).swipeRefreshLayout;
        Intrinsics.checkExpressionValueIsNotNull(swipe, "mDataBinding.swipeRefreshLayout");
        // Each delivered list ends the pull-to-refresh spinner that onContentReady turns on.
        swipe.setRefreshing(false);
        DownloadFragment.getOldIndexMap(fragment).clear();
        DownloadFragment.getNewIndexMap(fragment).clear();
        Collection items = (Collection)newList;
        // A null or empty list empties appList with one full adapter refresh instead of per-item
        // removals.
        if (CommonUtils.isEmpty(items)) {
            DownloadFragment.getAppList(fragment).clear();
            DownloadFragment.getAdapter(fragment).notifyDataSetChanged();
        } else {
            DownloadFragment.getLogTag(fragment);
            StringBuilder sizeMessage = (new StringBuilder()).append("mAppListObserver/onChange newList.size:").append(newList.size()).append(", mAppList.size:");
            sizeMessage.append(DownloadFragment.getAppList(fragment).size()).toString();
            int index = 0;

            AppInfo info;
            // Old positions are recorded before any change, so the removal pass below uses indices
            // from the list as it stood at the start of this call.
            for(Iterator iterator = DownloadFragment.getAppList(fragment).iterator(); iterator.hasNext(); ++index) {
                info = (AppInfo)iterator.next();
                DownloadFragment.getOldIndexMap(fragment).put(info.getPackageName(), index);
            }

            int i = 0;
            Intrinsics.checkExpressionValueIsNotNull(newList, "newList");
            Iterator newIterator = newList.iterator();

            while(newIterator.hasNext()) {
                AppInfo info1 = (AppInfo)newIterator.next();
                DownloadFragment.getNewIndexMap(fragment).put(info1.getPackageName(), i);
                // Position of this package in the current list, or null if the package is new.
                Integer position = (Integer) DownloadFragment.getOldIndexMap(fragment).get(info1.getPackageName());
                AppInfo old;
                // New packages are appended at the end, not placed at their index in the new list:
                // an old [A, B] with a new [A, C, B] becomes [A, B, C].
                if (position == null) {
                    DownloadFragment.getAppList(fragment).add(info1);
                    DownloadFragment.getAdapter(fragment).notifyItemInserted(DownloadFragment.getAppList(fragment).size() - 1);
                    DownloadFragment.observeAppChange(fragment, info1.getPackageName());
                } else {
                    old = (AppInfo)DownloadFragment.getAppList(fragment).get(position);
                    // Only a different file path, compared null-safely, or a different status
                    // replaces the row; other field changes are not redrawn here.
                    if (!Intrinsics.areEqual((Object)info1.getFilePath(), (Object)old.getFilePath()) || info1.getStatus() != old.getStatus()) {
                        DownloadFragment.getLogTag(fragment);
                        StringBuilder changeMessage = (new StringBuilder()).append("mAppListObserver/onChange info changed new appInfo:").append(info1).append(", old appInfo:").append(old).append(", position=").append(position);
                        changeMessage.toString();
                        DownloadFragment.getAppList(fragment).set(position, info1);
                        DownloadFragment.getAdapter(fragment).notifyItemChanged(position);
                    }
                }

                ++i;
            }

            // drop the items that are no longer in the new list, from the last old position back, so
            // each removal leaves the earlier positions valid
            Iterator entryIterator = kotlin.collections.CollectionsKt.reversed((Iterable) DownloadFragment.getOldIndexMap(fragment).entrySet()).iterator();

            // Appended items sit after every old position, so they do not shift these indices.
            // Example: old [A, B, C] with new [A] walks C=2, B=1, A=0, removes C at 2, then B at
            // 1, and leaves [A].
            while(entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)entryIterator.next();
                String packageName = (String)entry.getKey();
                int index1 = ((Number)entry.getValue()).intValue();
                Integer index2 = DownloadFragment.getNewIndexMap(fragment).get(packageName);
                if (index2 == null) {
                    DownloadFragment.getLogTag(fragment);
                    StringBuilder removeMessage = (new StringBuilder()).append("mAppListObserver/onChange remove mItemKeyMaps.key:").append(packageName).append(", mItemKeyMaps.index:");
                    removeMessage.append(index1).toString();
                    DownloadFragment.getAppList(fragment).remove(index1);
                    DownloadFragment.getAdapter(fragment).notifyItemRemoved(index1);
                    DownloadFragment.unobserveAppChange(fragment, packageName);
                }
            }
        }

        // Runs on both paths, so the empty hint follows the final size of appList.
        DownloadFragment.updateEmptyState(fragment);
    }

}
