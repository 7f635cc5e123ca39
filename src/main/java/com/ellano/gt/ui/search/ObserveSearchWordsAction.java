package com.ellano.gt.ui.search;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ObserveSearchWordsAction extends Lambda implements kotlin.jvm.functions.Function0 {
     final ObserveSearchWordsTask owner;

     ObserveSearchWordsAction(ObserveSearchWordsTask owner) {
         super(0);
         this.owner = owner;
    }

     @Override
     public Unit invoke() {
        // observeForever has no lifecycle owner, so the observer stays attached. Each run adds one
        // more observer.
        SearchViewModel.getSearchRepository(owner.model).getAppInfoListLiveData().observeForever((Observer) (new SearchWordsObserver(this)));
        return Unit.INSTANCE;
    }
}
