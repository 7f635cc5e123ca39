/*
 * Builds the database executor on first use with one core thread, one maximum thread and an
 * unbounded queue. Database tasks therefore run one at a time, in the order submitted, at
 * background priority.
 */
package org.pelvivel.sdk.executor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DbExecutorFactory extends Lambda implements Function0 {

    public static final DbExecutorFactory INSTANCE = new DbExecutorFactory();

    DbExecutorFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new PriorityThreadFactory());
    }
}
