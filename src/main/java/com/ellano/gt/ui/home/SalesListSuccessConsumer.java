/*
 * Posts the sales-list response to the view model's sales LiveData unchanged. The response code is
 * not checked, so observers must read it themselves.
 */
package com.ellano.gt.ui.home;

import com.ellano.gt.model.ResponseData;

import io.reactivex.functions.Consumer;

final class SalesListSuccessConsumer<T> implements Consumer {
    private HomeViewModel viewModel;

    SalesListSuccessConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override
    public final void accept(Object obj) {
        ResponseData responseData = (ResponseData) obj;
        StringBuilder sb = new StringBuilder("subscribeSalesList/success:");
        sb.append(responseData);
        HomeViewModel.salesDataOf(this.viewModel).postValue(responseData);
    }
}
