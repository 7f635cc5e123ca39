package com.milevio.core;

import android.os.Process;

final class ExecutorPools$4 implements Runnable {

    private Runnable task;

    ExecutorPools$4(Runnable runnable) {
        task = runnable;
    }

    /**
     * Sets priority before each task, because an earlier task on the same pool thread may have
     * changed it.
     */
    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
