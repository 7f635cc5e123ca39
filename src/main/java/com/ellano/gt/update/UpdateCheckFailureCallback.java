/*
 * Receives errors from UpdateManager.requestUpdate, including the RequestException thrown for
 * non-zero codes; versionLiveData keeps its value.
 */
package com.ellano.gt.update;

import io.reactivex.functions.Consumer;

/**
 * 检查App升级，请求失败的回调。
 */
final class UpdateCheckFailureCallback<T> implements Consumer {

    private UpdateManager manager;

    UpdateCheckFailureCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        new StringBuilder("checkUpdate/failure:")
                .append(throwable);
    }
}
