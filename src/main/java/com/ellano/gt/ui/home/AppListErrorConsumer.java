/*
 * Turns a failed app-list request into a LoadRefreshData and posts it to the view model's app list
 * LiveData. The result carries the same operation flag that loadAppList received.
 */
package com.ellano.gt.ui.home;

import com.ellano.gt.model.LoadRefreshData;

import io.reactivex.functions.Consumer;

final class AppListErrorConsumer<T> implements Consumer {
    private boolean operation;
    private HomeViewModel viewModel;

    AppListErrorConsumer(HomeViewModel homeViewModel, boolean operation) {
        this.viewModel = homeViewModel;
        this.operation = operation;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        StringBuilder sb = new StringBuilder("subscribeAppList/error:");
        sb.append(th);
        LoadRefreshData loadRefreshData = new LoadRefreshData();
        loadRefreshData.setOperation(this.operation);
        // Code -1 marks a request failure, while HomeViewModel uses -2 for the offline case.
        loadRefreshData.setCode(-1);
        // The message can be null, because Throwable.getMessage may return null.
        loadRefreshData.setMsg(th.getMessage());
        HomeViewModel.appListDataOf(this.viewModel).postValue(loadRefreshData);
    }
}
