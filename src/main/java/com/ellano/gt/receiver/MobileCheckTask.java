/*
 * Zero-argument Kotlin function that NetworkStateReceiver runs on its database executor when only
 * mobile data is connected. It calls resumeAll on the context's download manager and returns Unit,
 * as Function0 requires.
 */
package com.ellano.gt.receiver;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.ellano.gt.download2.DownloadManager2;

final class MobileCheckTask extends Lambda implements Function0 {
    private Context context;

    MobileCheckTask(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Downloads are resumed only when a paused or failed one is stored.
        if (DownloadManager2.FACTORY.getInstance(this.context).hasResumableDownloads()) {
            DownloadManager2.FACTORY.getInstance(this.context).resumeAll();
        }
        return Unit.INSTANCE;
    }
}
