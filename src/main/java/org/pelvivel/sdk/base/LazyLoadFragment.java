package org.pelvivel.sdk.base;

import android.os.Bundle;
import android.view.View;

import org.pelvivel.sdk.callback.LazyLoadable;
import org.pelvivel.sdk.ui.base.BaseFragment;

/**
 * Calls onLazyLoad() once, when both the view exists and the fragment is visible, whichever happens
 * last.
 */
public abstract class LazyLoadFragment extends BaseFragment implements LazyLoadable {
    private boolean isVisible;
    private boolean isFirstLoad = true;

    public void onLazyDestroy() {

    }

    // Loads only once, after the view exists and the fragment is visible
    public void loadDataIfNeeded() {
        if (rootView != null && isFirstLoad) {
            // Cleared before onLazyLoad() so a nested call cannot load a second time.
            isFirstLoad = false;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onLazyDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a visibility hint that arrived before the view was created.
        if (isVisible) {
            loadDataIfNeeded();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // A hint can come before onViewCreated. In that case onViewCreated repeats the check.
        if (isVisibleToUser) {
            loadDataIfNeeded();
        }
    }
}
