/*
 * RxJava error consumer for the detail request that posts a FailedState with one fixed message to
 * the view model's detail stream, whatever Throwable arrives.
 */
package com.ellano.gt.ui.detail;

import io.reactivex.functions.Consumer;

import com.ellano.gt.http.FailedState;

final class DetailFailureConsumer<T> implements Consumer {
    private AppDetailViewModel viewModel;

    DetailFailureConsumer(AppDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object value) {
        Throwable e = (Throwable)value;
        AppDetailViewModel.getRequestTag(viewModel);
        new StringBuilder().append("fetchAppDetail/failure:").append(e);
        AppDetailViewModel.getDetailLiveData(viewModel).postValue(new FailedState("No packages available"));
    }
}
