/*
 * Kotlin no-argument function object, queued by App.onCreate on a background executor, that asks
 * the shared AppInfoManager to check its download tasks and then returns Unit.
 */
package com.ellano.gt;

import com.ellano.gt.cache.AppInfoManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InitCoreTask extends Lambda implements Function0 {

    public final static InitCoreTask INSTANCE = new InitCoreTask();

    InitCoreTask() {
        super(0);
    }

    @Override
    public Object invoke() {
        AppInfoManager.Companion.getInstance().checkDownloadTasks();
        return Unit.INSTANCE;
    }

}
