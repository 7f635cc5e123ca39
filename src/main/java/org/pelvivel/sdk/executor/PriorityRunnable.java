/*
 * Wraps a thread's task so that it first lowers the running thread to Android background priority,
 * then runs the wrapped task if one is present.
 */
package org.pelvivel.sdk.executor;

import android.os.Process;

final class PriorityRunnable implements Runnable {
    private Runnable delegate;

    PriorityRunnable(Runnable runnable) {
        delegate = runnable;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Runnable runnable = delegate;
        if (runnable != null) {
            runnable.run();
        }
    }
}
