/*
 * A single instance over its own RecordMerger; encodeInsertDB is how events enter the table that
 * StatisticsManager uploads from.
 */
package com.milevio.core;

import android.content.Context;

import com.galtenor.staticslio.bean.StatisticBean;
import com.galtenor.staticslio.store.RecordMerger;

/**
 * Stores events as rows of the statistics SDK's table. Row states: 3 just inserted, 0 waiting
 * for upload, 1 being sent (StatisticsManager).
 */
public final class Mysqlite {
    private static Mysqlite sInstance;

    private final RecordMerger merger;

    private Mysqlite(Context context) {
        merger = new RecordMerger(context.getApplicationContext());
    }

    /** Null until a caller hands a context (a fragment reports before it is attached). */
    public static synchronized Mysqlite getInstance(Context context) {
        // With no instance yet and a null context it returns null, so callers must check; contexts
        // passed on later calls are ignored.
        if (sInstance == null && context != null) {
            sInstance = new Mysqlite(context);
        }
        return sInstance;
    }

    /**
     * Inserts the event and folds it into the waiting row of the same id and event type, if there
     * is one; otherwise it becomes that waiting row.
     */
    public void encodeInsertDB(StatisticBean bean) {
        // Inserted as 3 first, so the new row is not taken for a waiting row before the merge.
        bean.setState(3);
        merger.insert(bean);
        merger.mergeStates(bean, 3, 0);
    }
}
