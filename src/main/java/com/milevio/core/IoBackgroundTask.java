/*
 * Wraps one runnable so it runs at background priority on whichever IO pool thread takes it; the
 * task is set once.
 */
package com.milevio.core;

import android.os.Process;

final class IoBackgroundTask implements Runnable {

    private Runnable task;

    IoBackgroundTask(Runnable runnable) {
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
