/*
 * Posted to the main executor by StatusTextComputer, it writes the label text computed in the
 * background into the activity's downloading label. The text is fixed when the action is built, so
 * the label shows whatever was current at that time.
 */
package com.ellano.gt.ui.detail;

import android.widget.TextView;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class SetDownloadTextAction extends Lambda implements kotlin.jvm.functions.Function0 {
    private com.ellano.gt.ui.detail.StatusTextComputer owner;
    private java.lang.String text;
    
    @java.lang.Override
    public final Object invoke() {
        TextView tvDownloading = AppDetailActivity.getDataBinding(owner.activity).downloadingLabel;
        tvDownloading.setText(text);
        return Unit.INSTANCE;
    }
    
    SetDownloadTextAction(com.ellano.gt.ui.detail.StatusTextComputer owner, java.lang.String text) {
        super(0);
        this.owner = owner;
        this.text = text;
    }
}
