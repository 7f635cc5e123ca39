/*
 * Runs after the offline delay and posts the prepared LoadRefreshData to the app list. It also
 * posts a code -1 "Network unavailable!" response to the sales LiveData, so both streams receive a
 * failure.
 */
package com.ellano.gt.ui.home;

import com.ellano.gt.model.ResponseData;

import kotlin.jvm.internal.Ref;

final class PostUnavailableRunnable implements Runnable {
    private Ref.ObjectRef result;
    private HomeViewModel viewModel;

    PostUnavailableRunnable(HomeViewModel homeViewModel, Ref.ObjectRef result) {
        this.viewModel = homeViewModel;
        this.result = result;
    }

    @Override
    public final void run() {
        HomeViewModel.appListDataOf(this.viewModel).postValue(this.result.element);
        HomeViewModel.salesDataOf(this.viewModel).postValue(new ResponseData(-1, "Network unavailable!", null));
    }
}
