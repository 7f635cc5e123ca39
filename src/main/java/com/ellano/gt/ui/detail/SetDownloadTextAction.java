package com.ellano.gt.ui.detail;

import android.widget.TextView;

import b.d.b.i;
import b.l;

/**
 * Main-thread step that writes the status text computed by StatusTextComputer into tvDownloading.
 */
final class SetDownloadTextAction extends i implements b.d.a.a_2 {
    private com.ellano.gt.ui.detail.StatusTextComputer owner;
    private java.lang.String text;
    
    @java.lang.Override
    public final Object a() {
        TextView tvDownloading = AppDetailActivity.getDataBinding(owner.activity).tvDownloading;
        tvDownloading.setText(text);
        return l.a;
    }
    
    SetDownloadTextAction(com.ellano.gt.ui.detail.StatusTextComputer owner, java.lang.String text) {
        super(0);
        this.owner = owner;
        this.text = text;
    }
}
