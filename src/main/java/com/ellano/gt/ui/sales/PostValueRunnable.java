/*
 * Delayed task that posts resultHolder.element, read at run time, to the sales list LiveData.
 * SalesViewModel uses it for the no-network result.
 */
package com.ellano.gt.ui.sales;

import kotlin.jvm.internal.Ref;

final class PostValueRunnable implements Runnable {
    private SalesViewModel viewModel;
    private Ref.ObjectRef resultHolder;

    PostValueRunnable(SalesViewModel viewModel, Ref.ObjectRef resultHolder) {
        this.viewModel = viewModel;
        this.resultHolder = resultHolder;
    }

    @Override
    public final void run() {
        SalesViewModel.salesListDataOf(viewModel).postValue(resultHolder.element);
    }
}
