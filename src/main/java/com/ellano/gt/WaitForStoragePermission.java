/*
 * Background task that polls every 200 ms until WRITE_EXTERNAL_STORAGE is granted and blocks
 * whatever thread runs it. App queues it just before LoadAppInfos.
 */
package com.ellano.gt;

import com.ellano.gt.support.PermissionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WaitForStoragePermission extends Lambda implements Function0 {

    private AppStorageHelper owner;

    WaitForStoragePermission(AppStorageHelper owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        try {
            while (true) {
                if (PermissionUtils.hasPermission(AppStorageHelper.getAppContext(owner), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    return Unit.INSTANCE;
                }
                Thread.sleep(200L);
            }
        } catch (InterruptedException e) {
            // Interruption ends the wait by rethrowing the same InterruptedException unchecked, so
            // invoke needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
