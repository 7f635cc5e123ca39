/*
 * Makes the computation pool's threads, passing itself as each thread's owner and the executor's
 * worker as its runnable.
 */
package com.milevio.core;

import java.util.concurrent.ThreadFactory;

final class ComputationThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        // Every computation thread gets the same name, ComputationThreadPool.
        return new ComputationPoolThread(this, "ComputationThreadPool", runnable);
    }
}
