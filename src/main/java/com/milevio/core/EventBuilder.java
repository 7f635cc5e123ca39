package com.milevio.core;

import android.content.Context;

import com.galtenor.staticslio.bean.StatisticBean;

/*
 * One event report: type, key, value and description.
 */
public final class EventBuilder {
    /**
     * Null until reset() is called; every setter below skips its write while this is null.
     */
    StatisticBean event;

    private EventBuilder() {
    }

    /**
     * Create an event builder.
     *
     * @return the created event builder.
     */
    public static EventBuilder create() {
        return new EventBuilder();
    }

    public final EventBuilder setType(int type) {
        if (event != null) {
            event.setPriKey1(type);
        }
        return this;
    }

    public final EventBuilder setValue(String value) {
        if (event != null) {
            event.setStringKey1(value);
        }
        return this;
    }

    /**
     * Queues the insert on the single statistic worker, so events are stored in the order send()
     * is called. Returns before the write happens.
     */
    public final void send(final Context context) {
        final StatisticBean event = this.event;
        ExecutorPools.executeStatistic(new Runnable() {
            @Override
            public final void run() {
                insertEvent(context, event);
            }
        });

    }

    /**
     * Runs on the statistic worker with the bean send() was given, so a reset() and new setters
     * after send() start another event. A failed insert is logged and dropped, not retried.
     */
    private void insertEvent(Context context, StatisticBean event) {
        Mysqlite statsSQLite = Mysqlite.getInstance(context);
        try {
            statsSQLite.encodeInsertDB(event);
        } catch (Exception e) {
            ES.logJ(e.toString());
        }
    }

    /**
     * Call this before the setters. Each call starts a fresh bean and drops any earlier values.
     */
    public final EventBuilder reset() {
        event = new StatisticBean();
        return this;
    }

    public final EventBuilder setDescription(String description) {
        if (event != null) {
            event.setStringKey1(description);
        }
        return this;
    }

    public final EventBuilder setPriority() {
        if (event != null) {
            event.setIntKey0(1);
        }
        return this;
    }

    /**
     * The key is stored in the bean's extra field.
     */
    public final EventBuilder setKey(String key) {
        if (event != null) {
            event.extra = key;
        }
        return this;
    }
}
