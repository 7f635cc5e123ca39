/*
 * RxJava error consumer for the sales list request. It turns the throwable into a LoadRefreshData
 * with code -1, the refresh flag from construction and the throwable's message, then posts it to
 * the view model's LiveData.
 */
package com.ellano.gt.ui.sales;

import io.reactivex.functions.Consumer;

import com.ellano.gt.model.LoadRefreshData;

final class ErrorCallback<T> implements Consumer {
    private SalesViewModel viewModel;
    private boolean refresh;

    ErrorCallback(SalesViewModel viewModel, boolean refresh) {
        this.viewModel = viewModel;
        this.refresh = refresh;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        new StringBuilder("subscribeAppList/error:").append(th);
        LoadRefreshData result = new LoadRefreshData();
        result.setOperation(refresh);
        result.setCode(-1);
        // getMessage may return null, so observers can receive a result with no message.
        String message = th.getMessage();
        result.setMsg(message);
        // postValue is needed because the request delivers its callbacks on an I/O thread.
        SalesViewModel.salesListDataOf(viewModel).postValue(result);
    }
}
