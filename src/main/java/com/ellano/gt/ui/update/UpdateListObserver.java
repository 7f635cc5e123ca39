/*
 * Applies each checked update list to the screen: it stops the refresh spinner, replaces
 * adapterList's contents with the new list, redraws the adapter and sets the empty view's
 * visibility.
 */
package com.ellano.gt.ui.update;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Collection;
import java.util.List;

final class UpdateListObserver<T> implements Observer {

    private UpdateFragment fragment;

    UpdateListObserver(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List)value;
        SwipeRefreshLayout refreshLayout = UpdateFragment.getBinding(fragment).swipeRefreshLayout;
        refreshLayout.setRefreshing(false);
        // The list is cleared and refilled in place, not replaced, so any holder of the
        // adapterList reference sees the new contents.
        UpdateFragment.getAdapterList(fragment).clear();
        List adapterList = UpdateFragment.getAdapterList(fragment);
        adapterList.addAll((Collection) list);
        UpdateFragment.getAdapter(fragment).notifyDataSetChanged();
        // Runs after the refill, so the visibility check sees the new size; an empty list hides
        // the refresh layout and shows the empty view.
        UpdateFragment.updateEmptyView(fragment);

    }
}
