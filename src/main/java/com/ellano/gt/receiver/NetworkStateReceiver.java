/*
 * Listens for connectivity broadcasts and compares the current wifi and mobile state with the last
 * pair this receiver instance stored. On a change it schedules one task on the app's database
 * executor: WifiTipTask when wifi is up, MobileCheckTask when only mobile is up. When neither is
 * up it only logs.
 */
package com.ellano.gt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.tools.NetworkUtil;
import org.pelvivel.sdk.executor.AppExecutors;

public final class NetworkStateReceiver extends BroadcastReceiver {
    // index 0: wifi connected, index 1: mobile connected
    private final boolean[] lastNetworkState = new boolean[2];

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        boolean isMobile = NetworkUtil.isMobileConnected(context);
        boolean isWifi = NetworkUtil.isWifiConnected(context);
        // Repeated broadcasts with the same pair are ignored. The stored state starts as both
        // false, so a first broadcast with no network does nothing, not even the log.
        if (!(isMobile == this.lastNetworkState[1] && isWifi == this.lastNetworkState[0])) {
            this.lastNetworkState[0] = isWifi;
            this.lastNetworkState[1] = isMobile;
            if (this.lastNetworkState[0] || this.lastNetworkState[1]) {
                // Wifi wins when both are connected, so only WifiTipTask runs then.
                if (this.lastNetworkState[0]) {
                    Log.i(getClass().getSimpleName(), "NetworkStateReceiver/onNetworkChanged() called with wifi: thread = [" + Thread.currentThread() + "], context = [" + context + ']');
                    AppExecutors.INSTANCE.executeOnDb(new WifiTipTask(context));
                } else if (this.lastNetworkState[1]) {
                    Log.i(getClass().getSimpleName(), "NetworkStateReceiver/onNetworkChanged() called with mobile: thread = [" + Thread.currentThread() + "], context = [" + context + ']');
                    AppExecutors.INSTANCE.executeOnDb(new MobileCheckTask(context));
                }
            } else {
                Log.i(getClass().getSimpleName(), "NetworkStateReceiver/onNetworkChanged() called with no net: thread = [" + Thread.currentThread() + "], context = [" + context + ']');
            }
        }
    }
}
