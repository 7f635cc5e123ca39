/*
 * RxJava success consumer for the sales list request. It copies the response's data, code and
 * message, plus the refresh flag given at construction, into a LoadRefreshData and posts it to the
 * view model's LiveData.
 */
package com.ellano.gt.ui.sales;

import io.reactivex.functions.Consumer;

import com.ellano.gt.model.LoadRefreshData;
import com.ellano.gt.model.ResponseData;

final class SuccessCallback<T> implements Consumer {
    private SalesViewModel viewModel;
    private boolean refresh;

    SuccessCallback(SalesViewModel viewModel, boolean refresh) {
        this.viewModel = viewModel;
        this.refresh = refresh;
    }

    @Override
    public final void accept(Object obj) {
        ResponseData responseData = (ResponseData) obj;
        LoadRefreshData result = new LoadRefreshData();
        result.setOperation(refresh);
        result.setData(responseData.getData());
        // The server's code passes through unchanged, so a non-success code arrives here rather
        // than at ErrorCallback; observers have to check it.
        result.setCode(responseData.getCode());
        result.setMsg(responseData.getMessage());
        new StringBuilder("subscribeAppList/success:").append(result);
        SalesViewModel.salesListDataOf(viewModel).postValue(result);
    }
}
