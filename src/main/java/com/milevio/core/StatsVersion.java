/*
 * Derives the statistics version from a stored preference number, once per process; selectVersion
 * returns 102 for a request of 100 or 101.
 */
package com.milevio.core;

import android.content.Context;
import android.os.Build;

public final class StatsVersion {
    private static int currentVersion = 101;
    private static int legacyVersion = 102;
    private static int savedVersion = 0;

    public static int selectVersion(int version) {
        int current = currentVersion;
        if (version == 100 || version == 101) {
            return legacyVersion;
        }
        return current;
    }

    public static void loadVersion(Context context) {
        // A stored 0 keeps savedVersion at 0, so later calls read the preferences again.
        if (savedVersion == 0 && context != null) {
            int sharedLegacy = context.getSharedPreferences("hello",
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS)
                    .getInt("statistics_version", 1);
            savedVersion = sharedLegacy;
            if (sharedLegacy == 2) {
                currentVersion = 201;
            } else if (sharedLegacy <= 356) {
                if (sharedLegacy >= 353) {
                    currentVersion = 601;
                } else if (sharedLegacy >= 352) {
                    currentVersion = 501;
                } else if (sharedLegacy >= 351) {
                    currentVersion = 401;
                } else if (sharedLegacy >= 350) {
                    currentVersion = 301;
                }
            } else {
                // Each step above 356 adds 100, so a stored 358 gives 801.
                currentVersion = 601 + (sharedLegacy - 356) * 100;
            }
        }
    }
}
