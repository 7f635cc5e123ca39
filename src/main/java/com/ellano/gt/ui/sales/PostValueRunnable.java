package com.ellano.gt.ui.sales;

import b.d.b.o;

final class PostValueRunnable implements Runnable {
    private SalesViewModel viewModel;
    private o resultHolder;

    PostValueRunnable(SalesViewModel viewModel, o resultHolder) {
        this.viewModel = viewModel;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void run() {
        // postValue works from the executor thread. Observers get the value on the main thread.
        SalesViewModel.salesListDataOf(viewModel).postValue(resultHolder.a);
    }
}
