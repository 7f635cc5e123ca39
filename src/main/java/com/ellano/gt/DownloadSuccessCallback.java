/*
 * RxJava consumer for the download-info response. It checks the server code and the payload,
 * starts the download with the first DownloadResponse, and then posts a SuccessState with the
 * task's app record to event_app_download_network_state.
 */
package com.ellano.gt;

import io.reactivex.functions.Consumer;

import com.ellano.gt.http.RequestException;
import com.ellano.gt.http.ResponseException;
import com.ellano.gt.http.SuccessState;
import com.ellano.gt.model.DownloadResponse;
import com.ellano.gt.model.NetworkStateData;
import com.ellano.gt.model.ResponseData;

import org.pelvivel.sdk.mvvm.LiveDataBus;

import java.util.Collection;
import java.util.List;

final class DownloadSuccessCallback<T> implements Consumer {
    private AppDownloader task;

    DownloadSuccessCallback(AppDownloader task) {
        this.task = task;
    }

    @Override
    public final void accept(Object value) throws Exception {
        ResponseData data = (ResponseData) value;
        // Any code other than 0 is thrown as a RequestException before the payload is examined, so
        // a non-zero response that carries data still starts nothing.
        if (data.getCode() != 0) {
            throw new RequestException("server code error of :" + data.getCode());
        } else if (data.getData() == null || ((Collection) data.getData()).isEmpty()) {
            throw new ResponseException("No packages available");
        } else {
            // Only element 0 is used, so with three responses the other two are ignored. The
            // download starts before the success state is posted, and if startDownload throws,
            // nothing is posted.
            AppDownloader.startDownload(this.task, ((DownloadResponse) ((List) data.getData()).get(0)));
            NetworkStateData state = new NetworkStateData(new SuccessState());
            state.setData(AppDownloader.getAppInfo(this.task));
            LiveDataBus.getInstance().getLiveData("event_app_download_network_state").postValue(state);
        }
    }
}
