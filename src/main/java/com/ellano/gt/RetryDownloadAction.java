package com.ellano.gt;

import b.l;

import com.ellano.gt.db.entity.AppInfo;

final class RetryDownloadAction extends b.d.b.i implements b.d.a.b_2 {
    private DownloadClickHandler owner;
    private AppInfo appInfo;

    RetryDownloadAction(DownloadClickHandler downloadClickHandler, AppInfo appInfo, int i) {
        super(1);
        this.owner = downloadClickHandler;
        this.appInfo = appInfo;
        this.downloadSource = i;
    }

    private int downloadSource;

    @Override
    public final Object a(Object obj) {
        if ((Boolean) obj) {
            this.owner.startDownload(this.appInfo, this.downloadSource);
        }
        return l.a;
    }
}
