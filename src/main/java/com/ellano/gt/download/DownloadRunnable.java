/*
 * Runnable wrapper whose run executes the wrapped download task directly on whatever thread runs
 * it; both constructor arguments must be non-null.
 */
package com.ellano.gt.download;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadRunnable implements Runnable {
    private final Context context;
    private final Runnable downloadTask;

    public DownloadRunnable(Context context, Runnable downloadRunnable) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(downloadRunnable, "downloadRunnable");
        this.context = context;
        this.downloadTask = downloadRunnable;
    }

    @Override
    public final void run() {
        this.downloadTask.run();
    }
}
