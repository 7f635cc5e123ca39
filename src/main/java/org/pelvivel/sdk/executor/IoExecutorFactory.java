/*
 * Lazy factory for AppExecutors' IO pool.
 */
package org.pelvivel.sdk.executor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class IoExecutorFactory extends Lambda implements Function0 {

    public static final IoExecutorFactory INSTANCE = new IoExecutorFactory();

    IoExecutorFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        int processors = Runtime.getRuntime().availableProcessors();
        // The core size is the processor count. The fair SynchronousQueue holds no tasks, so a
        // task that arrives while all threads are busy gets a new thread. For example, with 8
        // processors, a ninth concurrent task starts a ninth thread, and threads above 8 end after
        // 5 idle seconds.
        return new ThreadPoolExecutor(processors, Integer.MAX_VALUE,
                5L, TimeUnit.SECONDS, new SynchronousQueue(true),
                new PriorityThreadFactory());
    }
}
