package com.ellano.gt.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Attaches a SalesObserver to the repository's app info LiveData. observeForever has no lifecycle
 * owner, so the observer stays until it is removed.
 */
final class RepositoryObserveBlock extends Lambda implements Function0 {
    final ObserveRepositoryAction outer;

    RepositoryObserveBlock(ObserveRepositoryAction observeRepositoryAction) {
        super(0);
        this.outer = observeRepositoryAction;
    }

    @Override
    public final Object invoke() {
        HomeViewModel.access$getRepository$p(this.outer.viewModel).getAppInfoListLiveData().observeForever(new SalesObserver(this));
        return Unit.INSTANCE;
    }
}
