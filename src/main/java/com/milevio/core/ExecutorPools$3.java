package com.milevio.core;

import java.util.concurrent.ThreadFactory;

final class ExecutorPools$3 implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        // The pool allows at most one thread at a time, named StatisticWorker.
        return new ExecutorPools$3$1(this, "StatisticWorker", runnable);
    }
}
