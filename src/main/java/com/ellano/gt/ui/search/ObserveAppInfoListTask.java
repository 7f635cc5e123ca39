/*
 * Starts the search list wiring. The view model and the result Ref are kept here so
 * ObserveAppInfoListAction and AppInfoListObserver can reach them through their owner fields.
 */
package com.ellano.gt.ui.search;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import org.pelvivel.sdk.executor.AppExecutors;

/**
 * resultHolder.element must hold a MutableLiveData. It receives the app info list.
 */
final class ObserveAppInfoListTask extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    final SearchViewModel model;
    final Ref.ObjectRef resultHolder;

    ObserveAppInfoListTask(SearchViewModel model, Ref.ObjectRef resultHolder) {
        super(0);
        this.model = model;
        this.resultHolder = resultHolder;
    }

    @Override
    public Unit invoke() {
        // Hops to the main thread, because LiveData.observeForever must be called there.
        AppExecutors.INSTANCE.executeOnMain(new ObserveAppInfoListAction(this));
        // Returns at once; the observer is registered only later, when the main thread runs the
        // action.
        return Unit.INSTANCE;
    }
}
