/*
 * onChanged casts each value to List and casts parent.outer.result.element to MutableLiveData. The
 * element must already hold a MutableLiveData when the first list arrives, or the cast throws.
 */
package com.ellano.gt.ui.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Forwards each list emitted by the repository, via postValue, into the LiveData held in the
 * shared result reference.
 */
final class AppInfoListObserver<T> implements Observer {
    private RepositoryObserveBlock parent;

    AppInfoListObserver(RepositoryObserveBlock repositoryObserveBlock) {
        this.parent = repositoryObserveBlock;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        ((MutableLiveData) this.parent.outer.result.element).postValue(list);
    }
}
