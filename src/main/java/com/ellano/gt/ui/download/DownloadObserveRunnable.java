package com.ellano.gt.ui.download;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import b.d.a.a_2;
import b.d.b.i;
import b.l;

import java.util.List;

final class DownloadObserveRunnable extends i implements a_2 {

    final DownloadObserveAction outer;

    DownloadObserveRunnable(DownloadObserveAction outer) {
        super(0);
        this.outer = outer;
    }

    public final Object a() {
        // Relays every repository list into the holder's LiveData, which the fragment observes
        // under its own lifecycle.
        DownloadViewModel.getRepository(outer.viewModel).getAppInfoListLiveData().observeForever((Observer)(new Observer() {
            public final void onChanged(Object value) {
                List list = (List)value;
                ((MutableLiveData)outer.resultHolder.a).postValue(list);
            }
        }));
        return l.a;
    }
}
