/*
 * Builds a pool with no core threads and no upper limit. The fair SynchronousQueue hands each task
 * straight to an idle thread or to a new one. Threads end after 60 idle seconds, so the pool
 * shrinks to zero when quiet.
 */
package org.pelvivel.sdk.executor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class NetworkExecutorFactory extends Lambda implements Function0 {

    public static final NetworkExecutorFactory INSTANCE
            = new NetworkExecutorFactory();

    NetworkExecutorFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue(true), new PriorityThreadFactory());
    }
}
