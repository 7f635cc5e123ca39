package com.ellano.gt.ui.home;

import androidx.lifecycle.LiveData;

import io.reactivex.disposables.Disposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Attaches an AppInfoListObserver to the repository's app info LiveData. observeForever has no
 * lifecycle owner, so the view model removes the observer when it is cleared.
 */
final class RepositoryObserveBlock extends Lambda implements Function0 {
    final ObserveRepositoryAction outer;

    RepositoryObserveBlock(ObserveRepositoryAction observeRepositoryAction) {
        super(0);
        this.outer = observeRepositoryAction;
    }

    @Override
    public final Object invoke() {
        LiveData source = HomeViewModel.repositoryOf(this.outer.viewModel).getAppInfoListLiveData();
        AppInfoListObserver observer = new AppInfoListObserver(this);
        source.observeForever(observer);
        this.outer.viewModel.addDisposable(Disposables.fromAction(() -> source.removeObserver(observer)));
        return Unit.INSTANCE;
    }
}
