package com.ellano.gt.ui.download;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import io.reactivex.disposables.Disposables;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.List;

final class DownloadObserveRunnable extends Lambda implements Function0 {

    final DownloadObserveAction outer;

    DownloadObserveRunnable(DownloadObserveAction outer) {
        super(0);
        this.outer = outer;
    }

    public final Object invoke() {
        // Relays every repository list into the holder's LiveData, which the fragment observes
        // under its own lifecycle; the view model removes the relay when it is cleared.
        LiveData source = DownloadViewModel.getRepository(outer.viewModel).getAppInfoListLiveData();
        Observer relay = (Observer)(new Observer() {
            public final void onChanged(Object value) {
                List list = (List)value;
                ((MutableLiveData)outer.resultHolder.element).postValue(list);
            }
        });
        source.observeForever(relay);
        outer.viewModel.addDisposable(Disposables.fromAction(() -> source.removeObserver(relay)));
        return Unit.INSTANCE;
    }
}
