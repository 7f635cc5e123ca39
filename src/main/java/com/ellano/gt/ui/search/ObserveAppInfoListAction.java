/*
 * Runs on the main thread for ObserveAppInfoListTask. It subscribes an AppInfoListObserver to the
 * search repository's list and gives the view model a disposable that removes that observer again.
 */
package com.ellano.gt.ui.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import io.reactivex.disposables.Disposables;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ObserveAppInfoListAction extends Lambda implements kotlin.jvm.functions.Function0 {
     final ObserveAppInfoListTask owner;

     ObserveAppInfoListAction(ObserveAppInfoListTask owner) {
         super(0);
         this.owner = owner;
    }

     @Override
     public Unit invoke() {
        // observeForever has no lifecycle owner, so the view model removes the observer when it is
        // cleared.
        LiveData source = SearchViewModel.getSearchRepository(owner.model).getAppInfoListLiveData();
        // The disposable captures this one observer object, so the removal targets exactly the
        // observer that was added.
        Observer observer = (Observer) (new AppInfoListObserver(this));
        source.observeForever(observer);
        owner.model.addDisposable(Disposables.fromAction(() -> source.removeObserver(observer)));
        return Unit.INSTANCE;
    }
}
