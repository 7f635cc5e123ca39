/*
 * parent.owner.resultHolder reaches the same Ref that ObserveAppInfoListTask was built with.
 * postValue accepts calls from any thread, and several quick posts can merge into the last value.
 */
package com.ellano.gt.ui.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ellano.gt.db.entity.AppInfo;

import java.util.List;

/**
 * Forwards every app info list change into the MutableLiveData held in resultHolder.element.
 */
final class AppInfoListObserver<T> implements Observer {
     private ObserveAppInfoListAction parent;

     AppInfoListObserver(ObserveAppInfoListAction parent) {
         this.parent = parent;
    }

     @Override
     public final void onChanged(Object value) {
        List<AppInfo> result = (List) value;
        ((MutableLiveData) parent.owner.resultHolder.element).postValue(result);
    }
}
