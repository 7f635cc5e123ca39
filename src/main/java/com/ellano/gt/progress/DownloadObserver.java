package com.ellano.gt.progress;

import android.database.ContentObserver;
import android.os.Handler;

public final class DownloadObserver extends ContentObserver {
    private VersionUpdateDialog progressController;

    DownloadObserver(VersionUpdateDialog progressController, Handler handler) {
        super(handler);
        this.progressController = progressController;
    }

    /**
     * Every change to the observed table refreshes the dialog's progress, whether or not this
     * process caused it.
     */
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        VersionUpdateDialog.getObserver(progressController).onChange(selfChange);
    }
}
