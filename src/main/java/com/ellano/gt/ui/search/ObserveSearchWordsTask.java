package com.ellano.gt.ui.search;

import b.d.b.i;
import b.d.b.o;
import b.l;

import org.pelvivel.sdk.executor.AppExecutors;

/**
 * jsonParams.a must hold a MutableLiveData. It receives the app info list.
 */
final class ObserveSearchWordsTask extends i implements b.d.a.a_2 {
    final SearchViewModel model;
    final o jsonParams;

    ObserveSearchWordsTask(SearchViewModel model, o jsonParams) {
        super(0);
        this.model = model;
        this.jsonParams = jsonParams;
    }

    @Override
    public l a() {
        // Hops to the main thread, because LiveData.observeForever must be called there.
        AppExecutors.INSTANCE.executeOnMain(new ObserveSearchWordsAction(this));
        return l.a;
    }
}
