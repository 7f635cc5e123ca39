/*
 * Handles the version check response. With code 0 it posts the data to the manager's
 * versionLiveData from the io thread. Any other code is thrown as a RequestException, which RxJava
 * passes to UpdateCheckFailureCallback.
 */
package com.ellano.gt.update;

import io.reactivex.functions.Consumer;

import com.ellano.gt.http.RequestException;
import com.ellano.gt.model.ResponseData;

/**
 * 检查App升级，请求成功的回调。
 */
final class UpdateCheckSuccessCallback<T> implements Consumer {

    private UpdateManager manager;

    UpdateCheckSuccessCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object o) {
        ResponseData responseData = (ResponseData) o;
        new StringBuilder("checkUpdate/success:")
                .append(responseData);
        if (responseData.getCode() == 0) {
            UpdateManager.getVersionData(manager).postValue(responseData.getData());
        } else {
            throw rethrowUnchecked(new RequestException(responseData.toString()));
        }
    }

    /**
     * 抛出异常而无需在方法签名中声明
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws E {
        // The erased cast cannot fail, so the throwable is rethrown unchanged.
        throw (E) throwable;
    }
}
