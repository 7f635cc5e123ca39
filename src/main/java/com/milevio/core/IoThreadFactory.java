/*
 * Makes the IO pool's threads, giving each the executor's worker runnable and itself as owner.
 */
package com.milevio.core;

import java.util.concurrent.ThreadFactory;

final class IoThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        // Every IO pool thread gets the same name, IOThreadPool.
        return new IoPoolThread(this, "IOThreadPool", runnable);
    }
}
