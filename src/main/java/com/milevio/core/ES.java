/*
 * Static only: the private constructor stops instances, and logJ logs at error level.
 */
package com.milevio.core;

import android.util.Log;

/**
 * Error log of the statistics calls.
 */
public final class ES {
    private ES() {
    }

    public static void logJ(String msg) {
        Log.e("ES", msg);
    }
}
