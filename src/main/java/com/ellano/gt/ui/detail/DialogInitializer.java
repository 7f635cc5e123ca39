package com.ellano.gt.ui.detail;

import kotlin.jvm.internal.Lambda;

import com.ellano.gt.weiget.LoadingDialog;

/**
 * Supplies the activity's lazy loadingDialog. Each call to invoke() builds a new LoadingDialog
 * on the activity's context.
 */
final class DialogInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
    private com.ellano.gt.ui.detail.AppDetailActivity activity;
    
    DialogInitializer(com.ellano.gt.ui.detail.AppDetailActivity activity) {
        super(0);
        this.activity = activity;
    }
    
    @java.lang.Override
    public final Object invoke() {
        return new LoadingDialog(activity.mContext);
    }
}
