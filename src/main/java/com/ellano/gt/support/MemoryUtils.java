/*
 * Each getter takes its own ActivityManager.MemoryInfo snapshot, so total and available RAM read
 * together may come from two separate moments.
 */
package com.ellano.gt.support;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory, in bytes, for the request parameters.
 */
public final class MemoryUtils {

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * Total RAM.
     */
    public static long getTotalRam(Context context) {
        return memoryInfo(context).totalMem;
    }

    /**
     * RAM still available.
     */
    public static long getAvailableRam(Context context) {
        // availMem changes as the system reclaims or hands out memory, so two calls can differ.
        return memoryInfo(context).availMem;
    }
}
