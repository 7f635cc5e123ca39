/*
 * Makes the statistic pool's threads, giving each the executor's worker runnable and itself as
 * owner.
 */
package com.milevio.core;

import java.util.concurrent.ThreadFactory;

final class StatisticThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        // The pool allows at most one thread at a time, named StatisticWorker.
        return new StatisticPoolThread(this, "StatisticWorker", runnable);
    }
}
