package com.ellano.gt.ui.download;

import b.d.a.a_2;
import b.d.b.i;
import b.d.b.o;
import b.l;

import org.pelvivel.sdk.executor.AppExecutors;

final class DownloadObserveAction extends i implements a_2 {

    final DownloadViewModel viewModel;
    final o resultHolder;

    DownloadObserveAction(DownloadViewModel viewModel, o holder) {
        super(0);
        this.viewModel = viewModel;
        this.resultHolder = holder;
    }

    public final Object a() {
        // Runs on the executor, then hops to the main thread, because observeForever must be
        // called there.
        AppExecutors.INSTANCE.executeOnMain((a_2)(new DownloadObserveRunnable(this)));
        return l.a;
    }

}
