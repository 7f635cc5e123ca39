/*
 * Lazy factory for AppExecutors' background executor. It is a standard single-thread executor, so
 * tasks run in order, on a default thread rather than one from PriorityThreadFactory.
 */
package org.pelvivel.sdk.executor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.Executors;

final class SingleExecutorFactory extends Lambda implements Function0 {

    public static final SingleExecutorFactory INSTANCE = new SingleExecutorFactory();

    SingleExecutorFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Executors.newSingleThreadExecutor();
    }
}
