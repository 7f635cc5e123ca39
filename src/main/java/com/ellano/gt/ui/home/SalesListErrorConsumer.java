/*
 * Turns a sales-list request failure into a ResponseData with code -1, carrying the throwable's
 * message and no data, and posts it to the sales LiveData.
 */
package com.ellano.gt.ui.home;

import com.ellano.gt.model.ResponseData;

import io.reactivex.functions.Consumer;

final class SalesListErrorConsumer<T> implements Consumer {
    private HomeViewModel viewModel;

    SalesListErrorConsumer(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        StringBuilder sb = new StringBuilder("subscribeSalesList/error:");
        sb.append(th);
        String message = th.getMessage();
        // When the message is null nothing is posted, so the sales observers get no failure value
        // in that case.
        if (message != null) {
            HomeViewModel.salesDataOf(this.viewModel).postValue(new ResponseData(-1, message, null));
        }
    }
}
