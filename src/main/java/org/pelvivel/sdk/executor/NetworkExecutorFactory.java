package org.pelvivel.sdk.executor;

import b.d.b.i;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class NetworkExecutorFactory extends i implements b.d.a.a_2 {

    public static final NetworkExecutorFactory INSTANCE
            = new NetworkExecutorFactory();

    NetworkExecutorFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        // No core threads. Each task takes an idle or new thread, and threads idle for 60 seconds
        // end.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue(true), new PriorityThreadFactory());
    }
}
