package com.ellano.gt.ui.search;

import androidx.lifecycle.Observer;

import b.d.b.i;
import b.l;

final class ObserveSearchWordsAction extends i implements b.d.a.a_2 {
     final ObserveSearchWordsTask owner;

     ObserveSearchWordsAction(ObserveSearchWordsTask owner) {
         super(0);
         this.owner = owner;
    }

     @Override
     public l a() {
        // observeForever has no lifecycle owner, so the observer stays attached. Each run adds one
        // more observer.
        SearchViewModel.getSearchRepository(owner.model).getAppInfoListLiveData().observeForever((Observer) (new SearchWordsObserver(this)));
        return l.a;
    }
}
