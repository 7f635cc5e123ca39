/*
 * Reacts to the view model's result state by showing that state's message as a short toast when it
 * equals a failure state. Loading and success states get no feedback from this observer.
 */
package com.ellano.gt.ui.detail;

import android.widget.Toast;

import com.ellano.gt.http.FailedState;

import java.util.Objects;

final class ToastObserver<T> implements androidx.lifecycle.Observer<com.ellano.gt.http.ResultState> {
    private com.ellano.gt.ui.detail.AppDetailActivity activity;
    
    @java.lang.Override
    public final void onChanged(com.ellano.gt.http.ResultState it) {
        // only failures are shown to the user
        if (Objects.equals(it, new FailedState(null, 1))) {
            Toast.makeText(activity.mContext, it.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    ToastObserver(com.ellano.gt.ui.detail.AppDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
