/*
 * Answers connectivity questions from ConnectivityManager's active network. Every check first
 * fetches that NetworkInfo through activeNetwork, and a missing manager or no active network makes
 * each check false. The type checks need a fully connected network, so a network that is still
 * connecting never counts as wifi or mobile.
 */
package org.pelvivel.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when there is an active network, connected or still connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** True when the active network is connected over wifi. */
    public static boolean isWifiConnected(Context context) {
        return isConnectedOfType(context, ConnectivityManager.TYPE_WIFI);
    }

    /** True when the active network is connected over mobile data. */
    public static boolean isMobileConnected(Context context) {
        return isConnectedOfType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Example: an active wifi network that is still connecting fails isConnected, so
     * isWifiConnected returns false while isNetworkConnected returns true.
     */
    private static boolean isConnectedOfType(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == type;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that null then reaches each caller's own null check.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
