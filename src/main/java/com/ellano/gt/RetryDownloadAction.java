/*
 * Callback handed to PrivacyChecker for idle apps and apps whose check failed. When passed true,
 * it starts a download through DownloadClickHandler.startDownload; when passed false, it does
 * nothing.
 */
package com.ellano.gt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.ellano.gt.db.entity.AppInfo;

final class RetryDownloadAction extends Lambda implements Function1 {
    private DownloadClickHandler owner;
    private AppInfo appInfo;

    RetryDownloadAction(DownloadClickHandler downloadClickHandler, AppInfo appInfo, int downloadSource) {
        super(1);
        this.owner = downloadClickHandler;
        this.appInfo = appInfo;
        this.downloadSource = downloadSource;
    }

    /**
     * The source is kept so that the later download reports the same downloadSource as the
     * original click.
     */
    private int downloadSource;

    @Override
    public final Object invoke(Object obj) {
        if ((Boolean) obj) {
            this.owner.startDownload(this.appInfo, this.downloadSource);
        }
        return Unit.INSTANCE;
    }
}
