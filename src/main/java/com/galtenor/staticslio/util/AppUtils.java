/*
 * Everything is static, and the only state is the process-wide log switch, which stays off until
 * setLogEnabled. Debug lines pass through that switch, while exceptions are always logged. The
 * meta-data, network and getSystemInfo values fill fields of StatisticsManager's basic info line.
 */
package com.galtenor.staticslio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * The statistics SDK's helpers: log switch, meta-data, network state, system info of the report
 * lines and value parsing.
 */
public final class AppUtils {
    private static final String TAG = "staticslio";
    private static boolean logEnabled;

    private AppUtils() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void log(String msg) {
        logDebug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void logException(Exception e) {
        // Not gated by the log switch, so exceptions show even with logging off.
        Log.e(TAG, "", e);
    }

    public static String[] toStringArray(List<String> values) {
        return values.toArray(new String[0]);
    }

    /**
     * Whether value reads as the field type: a number for int and long fields, and for others
     * anything but the text that String.valueOf gives a null.
     */
    public static boolean isParsable(String value, Class<?> type) {
        // Examples: "12" for int gives true and "abc" gives false; "3000000000" overflows int and
        // gives false, but gives true for long; "null" gives false for any type.
        try {
            if (type == int.class) {
                Integer.parseInt(value);
            } else if (type == long.class) {
                Long.parseLong(value);
            }
            return !"null".equals(value);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A record time as a 10-digit timestamp in seconds; 0 (not stored) gives the current time.
     */
    public static String formatTime(int seconds) {
        // 0 gives the current seconds; a stored 1700000000 comes back as "1700000000".
        return String.valueOf(seconds != 0 ? seconds : System.currentTimeMillis() / 1000);
    }

    /**
     * The application's meta-data value under key, or null.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns a numeric meta value into text, so an integer 42 comes back as
            // "42"; a missing key or no meta-data gives null.
            return meta != null && meta.containsKey(key) ? String.valueOf(meta.get(key)) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 any other.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service is treated the same as no active network.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static String getProxyHost(Context context) {
        // Null when no proxy host property is set.
        return System.getProperty("http.proxyHost");
    }

    public static int getProxyPort(Context context) {
        // -1 when the property is unset or not an integer.
        return Integer.getInteger("http.proxyPort", -1);
    }

    /**
     * getSystemInfoA to D fill the last four fields of the basic info line, in this order.
     */
    public static String getSystemInfoA() {
        return Build.MODEL;
    }

    public static String getSystemInfoB() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemInfoC() {
        return Build.MANUFACTURER;
    }

    /**
     * The network type, as getNetworkType gives it.
     */
    public static String getSystemInfoD(Context context) {
        return String.valueOf(getNetworkType(context));
    }
}
