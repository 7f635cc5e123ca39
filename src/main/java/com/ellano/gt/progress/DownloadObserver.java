/*
 * Passes each content change, with its selfChange flag, to the observer that VersionUpdateDialog
 * holds; callbacks arrive on the Handler given to the constructor.
 */
package com.ellano.gt.progress;

import android.database.ContentObserver;
import android.os.Handler;

public final class DownloadObserver extends ContentObserver {
    private VersionUpdateDialog dialog;

    DownloadObserver(VersionUpdateDialog dialog, Handler handler) {
        super(handler);
        this.dialog = dialog;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        VersionUpdateDialog.getObserver(dialog).onChange(selfChange);
    }
}
