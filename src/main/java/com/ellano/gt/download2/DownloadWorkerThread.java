/*
 * Pool worker thread that lowers itself to background priority before running its runnable.
 */
package com.ellano.gt.download2;

public final class DownloadWorkerThread extends Thread {
  private Runnable task;

  @Override
  public final void run() {
    // Set inside run() because setThreadPriority applies to the calling thread.
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    this.task.run();
  }

  DownloadWorkerThread(Runnable task, String name) {
    super(name);
    this.task = task;
  }
}
