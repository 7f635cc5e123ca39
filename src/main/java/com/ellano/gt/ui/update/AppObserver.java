/*
 * Passes each download-change event, an AppInfo, to the fragment's adapter so that package's row
 * is updated.
 */
package com.ellano.gt.ui.update;

import androidx.lifecycle.Observer;

import com.ellano.gt.adapter.UpdateListAdapter;
import com.ellano.gt.db.entity.AppInfo;

final class AppObserver<T> implements Observer {

    private UpdateFragment fragment;

    AppObserver(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        AppInfo appInfo = (AppInfo)value;
        fragment.getClass().getSimpleName();
        new StringBuilder("UpdateFragment/mAppObserver/onChanged() called with: thread = [")
                .append(Thread.currentThread()).append("], appInfo = [").append(appInfo).append("]");

        // The fragment keeps one instance of this observer and subscribes it to each package's
        // download key. That lets a single object handle events for every observed package.
        UpdateListAdapter adapter = UpdateFragment.getAdapter(fragment);
        adapter.updateItem(appInfo);
    }
}
