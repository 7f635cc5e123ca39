/*
 * Creates threads whose body runs at background priority through PriorityRunnable.
 */
package org.pelvivel.sdk.executor;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(new PriorityRunnable(runnable));
    }
}
