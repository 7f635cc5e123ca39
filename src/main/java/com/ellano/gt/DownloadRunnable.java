/*
 * Runnable that creates a download task for the captured app with the handler's context and starts
 * its download flow; startDownload builds one for each click.
 */
package com.ellano.gt;

import com.ellano.gt.db.entity.AppInfo;

final class DownloadRunnable implements Runnable {
    private DownloadClickHandler owner;
    private AppInfo appInfo;

    DownloadRunnable(DownloadClickHandler downloadClickHandler, AppInfo appInfo) {
        this.owner = downloadClickHandler;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        DownloadTasks.createTask(DownloadClickHandler.getContext(this.owner),
                this.appInfo).startDownloadFlow();
    }
}
