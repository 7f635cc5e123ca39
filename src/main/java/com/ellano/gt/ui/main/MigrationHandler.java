/*
 * Polls the "sp_key_storage_migrated" preference through handler messages and, once it is true,
 * registers MainActivity's network receiver for connectivity changes. MainActivity posts the first
 * what == 1 message after 500 ms. Each check that finds migration unfinished reposts itself after
 * 1000 ms, until the flag flips, onDestroy clears the queue, or onPause does so after migration.
 */
package com.ellano.gt.ui.main;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.tools.SharedPrefs;

public final class MigrationHandler extends Handler {

    private HandlerHolder holder;

    @Override
    public final void handleMessage(Message msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        if (msg.what == 1) {
            Boolean migrated = SharedPrefs.open(MainActivity.getContext(this.holder.activity), "sp_global_config")
                    .getBoolean("sp_key_storage_migrated", false);
            Intrinsics.checkExpressionValueIsNotNull(migrated, "migrated");

            if (migrated) {
                this.holder.activity.registerReceiver((BroadcastReceiver) MainActivity.getNetworkReceiver(this.holder.activity),
                        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            } else {
                MainActivity.getHandlerOf(this.holder.activity).sendEmptyMessageDelayed(1, 1000L);
            }

        }
    }

    MigrationHandler(HandlerHolder holder) {
        super();
        this.holder = holder;
    }
}
