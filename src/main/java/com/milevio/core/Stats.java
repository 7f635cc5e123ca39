/*
 * Static entry points that each build one statistic event and queue it for storage on the
 * statistic worker.
 */
package com.milevio.core;

import android.content.Context;

public final class Stats {

    private Stats() {
    }

    Stats(byte unused) {
        this();
    }

    public static Stats getInstance() {
        return StatsHolder.instance;
    }

    public static void reportEvent(Context context, int type, String key) {
        EventBuilder.create().reset().setKey(key).setType(type).setPriority().send(context);
    }

    public static void reportEventWithValue(Context context, int type, String key, String value) {
        EventBuilder.create().reset().setKey(key).setType(type).setValue(value).setPriority().send(context);
    }

    public static void reportCodedEvent(Context context, int code, String value, String extra) {
        // Uses the fixed type 9000 and sets no priority flag; value becomes the key and extra
        // becomes the description.
        EventBuilder.create().reset().setKey(value).setType(9000).setDescription(extra).send(context);
    }
}
