package org.pelvivel.sdk.executor;

import b.d.b.i;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class IoExecutorFactory extends i implements b.d.a.a_2 {

    public static final IoExecutorFactory INSTANCE = new IoExecutorFactory();

    IoExecutorFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        int processors = Runtime.getRuntime().availableProcessors();
        new StringBuilder().append("ioExecutor/processors:").append(processors).toString();
        // One core thread per processor. The fair synchronous queue hands tasks straight to
        // threads, so extra tasks start new threads, which end after 5 idle seconds.
        return new ThreadPoolExecutor(processors, Integer.MAX_VALUE,
                5L, TimeUnit.SECONDS, new SynchronousQueue(true),
                new PriorityThreadFactory());
    }
}
