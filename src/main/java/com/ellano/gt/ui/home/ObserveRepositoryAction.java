/*
 * When invoked, schedules a RepositoryObserveBlock on the main thread through AppExecutors and
 * returns Unit. The main thread is needed because LiveData requires observers to be registered
 * there.
 */
package com.ellano.gt.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.pelvivel.sdk.executor.AppExecutors;

final class ObserveRepositoryAction extends Lambda<Unit> implements Function0<Unit> {
    final HomeViewModel viewModel;
    final Ref.ObjectRef result;

    ObserveRepositoryAction(HomeViewModel homeViewModel, Ref.ObjectRef result) {
        super(0);
        this.viewModel = homeViewModel;
        this.result = result;
    }

    @Override
    public final Unit invoke() {
        AppExecutors.INSTANCE.executeOnMain(new RepositoryObserveBlock(this));
        return Unit.INSTANCE;
    }
}
