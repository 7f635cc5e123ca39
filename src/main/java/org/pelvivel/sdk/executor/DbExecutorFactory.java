package org.pelvivel.sdk.executor;

import b.d.b.i;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DbExecutorFactory extends i implements b.d.a.a_2 {

    public static final DbExecutorFactory INSTANCE = new DbExecutorFactory();

    DbExecutorFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        // One thread and an unbounded queue run db tasks one at a time, in submission order.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new PriorityThreadFactory());
    }
}
