/*
 * Handles a successful app-list response. It passes the returned list through the repository's
 * updateAppInfos, wraps that result with the server's code and message, and posts it to the app
 * list LiveData together with the caller's operation flag.
 */
package com.ellano.gt.ui.home;

import com.ellano.gt.model.LoadRefreshData;
import com.ellano.gt.model.ResponseData;

import io.reactivex.functions.Consumer;

import java.util.List;

final class AppListSuccessConsumer<T> implements Consumer {
    private boolean operation;
    private HomeViewModel viewModel;

    AppListSuccessConsumer(HomeViewModel homeViewModel, boolean operation) {
        this.viewModel = homeViewModel;
        this.operation = operation;
    }

    @Override
    public final void accept(Object obj) {
        ResponseData responseData = (ResponseData) obj;
        LoadRefreshData loadRefreshData = new LoadRefreshData();
        loadRefreshData.setOperation(this.operation);
        // The payload is cast to List. What updateAppInfos returns, not the raw response list,
        // becomes the posted data.
        loadRefreshData.setData(HomeViewModel.repositoryOf(this.viewModel).updateAppInfos((List) responseData.getData()));
        loadRefreshData.setCode(responseData.getCode());
        loadRefreshData.setMsg(responseData.getMessage());
        StringBuilder sb = new StringBuilder("subscribeAppList/success:");
        sb.append(loadRefreshData);
        // postValue is used because this runs on an io-scheduler thread. LiveData may merge
        // several posts made before the main thread runs, keeping only the last.
        HomeViewModel.appListDataOf(this.viewModel).postValue(loadRefreshData);
    }
}
