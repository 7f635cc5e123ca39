/*
 * Creates the single UpdateManager on the first get call and stores it through
 * UpdateManager.setInstance. get is synchronized, so concurrent first calls through the same
 * provider build only one manager.
 */
package com.ellano.gt.update;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 提供 UpdateManager 单例
 */
public final class UpdateManagerProvider {

    private UpdateManagerProvider() {
    }

    public UpdateManagerProvider(byte marker) {
        this();
    }

    @NotNull
    public final synchronized UpdateManager get(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (UpdateManager.getInstance() == null) {
            // The application context is used when there is one, so the long-lived manager keeps
            // no Activity.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }

            Intrinsics.checkExpressionValueIsNotNull(context, "if (context.applicationC…ontext.applicationContext");
            UpdateManager.setInstance(new UpdateManager(context, (byte) 0));
        }

        return UpdateManager.getInstance();
    }
}
