/*
 * Kotlin one-argument function that the privacy dialog passes to its link text builder. It
 * receives a link string, rejects null, and queues an OpenLinkTask on the I/O executor.
 */
package com.ellano.gt.ui.home;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.ellano.gt.download2.DownloadExecutors;

final class LinkClickHandler extends Lambda implements kotlin.jvm.functions.Function1 {
    final PrivacyDialog dialog;

    LinkClickHandler(PrivacyDialog dialog) {
        // Arity 1 matches Function1, the type this lambda implements.
        super(1);
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        String url = (String) obj;
        Intrinsics.checkParameterIsNotNull(url, "it");
        // The page is opened from DownloadExecutors' executeOnIo task, not inside the tap
        // callback.
        DownloadExecutors.Companion.executeOnIo(new OpenLinkTask(this, url));
        // Returns Unit because the Kotlin function type expects a Unit result.
        return Unit.INSTANCE;
    }
}
