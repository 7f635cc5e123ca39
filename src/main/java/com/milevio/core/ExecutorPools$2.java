package com.milevio.core;

import java.util.concurrent.ThreadFactory;

final class ExecutorPools$2 implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        // Every computation thread gets the same name, ComputationThreadPool.
        return new ExecutorPools$2$1(this, "ComputationThreadPool", runnable);
    }
}
