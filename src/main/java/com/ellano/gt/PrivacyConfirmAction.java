/*
 * Callback handed to PrivacyChecker for a finished download. On confirmation it asks a download
 * task for the app's install state, then either starts a new download through the handler or opens
 * the downloaded file.
 */
package com.ellano.gt;

import kotlin.Unit;

import com.ellano.gt.db.entity.AppInfo;

final class PrivacyConfirmAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    private DownloadClickHandler owner;
    private AppInfo appInfo;

    PrivacyConfirmAction(DownloadClickHandler downloadClickHandler, AppInfo appInfo, int downloadSource) {
        super(1);
        this.owner = downloadClickHandler;
        this.appInfo = appInfo;
        this.downloadSource = downloadSource;
    }

    private int downloadSource;

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean. False leaves everything untouched, and null fails when
        // it is unboxed.
        if ((Boolean) obj) {
            AppDownloader task = DownloadTasks.createTask(DownloadClickHandler.getContext(
                    this.owner), this.appInfo);
            int installState = task.checkInstallState(this.appInfo);
            // Install states 1 and 2 lead to a fresh download; any other value opens the existing
            // file.
            if (installState == 1 || installState == 2) {
                this.owner.startDownload(this.appInfo, this.downloadSource);
            } else {
                task.openFile();
            }
        }
        return Unit.INSTANCE;
    }
}
