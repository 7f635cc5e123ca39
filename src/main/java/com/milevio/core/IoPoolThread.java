/*
 * A thread from IoThreadFactory that runs the executor's worker runnable, which in turn runs
 * queued tasks, and logs a failure under the tag ThreadPool.
 */
package com.milevio.core;

import android.os.Process;
import android.util.Log;

final class IoPoolThread extends Thread {

    private IoThreadFactory owner;

    private Runnable task;

    IoPoolThread(IoThreadFactory factory, String name, Runnable runnable) {
        super(name);
        owner = factory;
        task = runnable;
    }

    /**
     * Sets background priority once per thread. An Exception escaping the pool worker is logged
     * and rethrown wrapped, which ends this thread. Errors pass through unwrapped.
     */
    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ThreadPool", "ThreadPool/IOThreadPool run:" + e.toString());
            // The uncaught handler then sees a RuntimeException whose cause is the original
            // exception.
            throw new RuntimeException(e);
        }
    }
}
