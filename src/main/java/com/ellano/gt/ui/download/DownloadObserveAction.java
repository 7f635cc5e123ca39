/*
 * IO-executor task from DownloadFragment.onLazyLoad that carries the view model and the fragment's
 * LiveData holder and posts DownloadObserveRunnable to the main thread, where observeForever may
 * be called.
 */
package com.ellano.gt.ui.download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import org.pelvivel.sdk.executor.AppExecutors;

final class DownloadObserveAction extends Lambda implements Function0 {

    final DownloadViewModel viewModel;
    final Ref.ObjectRef resultHolder;

    DownloadObserveAction(DownloadViewModel viewModel, Ref.ObjectRef holder) {
        super(0);
        this.viewModel = viewModel;
        this.resultHolder = holder;
    }

    public final Object invoke() {
        AppExecutors.INSTANCE.executeOnMain((Function0)(new DownloadObserveRunnable(this)));
        return Unit.INSTANCE;
    }

}
