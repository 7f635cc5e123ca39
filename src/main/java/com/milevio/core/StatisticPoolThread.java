/*
 * A thread from StatisticThreadFactory that runs the executor's worker runnable, which runs the
 * queued statistic tasks, and logs failures under the tag ThreadPool with the name
 * StatisticWorker.
 */
package com.milevio.core;

import android.os.Process;
import android.util.Log;

final class StatisticPoolThread extends Thread {

    private StatisticThreadFactory owner;
    private Runnable task;

    StatisticPoolThread(StatisticThreadFactory factory, String name, Runnable runnable) {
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
            Log.e("ThreadPool", "ThreadPool/"
                    + "StatisticWorker" + " run:" + e.toString());
            // Wrapping hands the uncaught handler a RuntimeException whose cause is the original
            // exception.
            throw new RuntimeException(e);
        }
    }
}
