/*
 * RxJava error consumer that turns a failed download request into a FailedState carrying the
 * throwable's message. It attaches the task's app record and posts the result on the LiveDataBus
 * channel event_app_download_network_state.
 */
package com.ellano.gt;

import io.reactivex.functions.Consumer;

import com.ellano.gt.http.FailedState;
import com.ellano.gt.model.NetworkStateData;

import org.pelvivel.sdk.mvvm.LiveDataBus;

final class DownloadFailureCallback<T> implements Consumer {

    private AppDownloader task;

    DownloadFailureCallback(AppDownloader task) {
        this.task = task;
    }

    @Override
    public final void accept(Object value) {
        // The cast assumes only Throwables arrive here; a null message is passed to FailedState as
        // it is.
        Throwable error = (Throwable) value;
        NetworkStateData state = new NetworkStateData(new FailedState(error.getMessage()));
        state.setData(AppDownloader.getAppInfo(this.task));
        LiveDataBus.getInstance().getLiveData("event_app_download_network_state").postValue(state);
    }
}
