package com.milevio.core;

import java.util.concurrent.ThreadFactory;

final class ExecutorPools$1 implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        // Every IO pool thread gets the same name, IOThreadPool.
        return new ExecutorPools$1$1(this, "IOThreadPool", runnable);
    }
}
