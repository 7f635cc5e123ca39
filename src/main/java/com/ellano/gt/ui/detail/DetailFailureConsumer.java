package com.ellano.gt.ui.detail;

import a.a.c.e;

import com.ellano.gt.http.FailedState;

final class DetailFailureConsumer<T> implements e {
    private AppDetailViewModel viewModel;

    DetailFailureConsumer(AppDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Object value) {
        Throwable e = (Throwable)value;
        AppDetailViewModel.getRequestTag(viewModel);
        new StringBuilder().append("fetchAppDetail/failure:").append(e);
        // Every error maps to the same fixed FailedState message. The throwable's details are not
        // passed on.
        AppDetailViewModel.getDetailLiveData(viewModel).postValue(new FailedState("No packages available"));
    }
}
