/*
 * The Runnable the pool runs on behalf of a DownloadTask.
 */
package com.ellano.gt.download2;

public final class TaskRunnable implements Runnable {
  private DownloadTask task;

  @Override
  public final void run() {
    try {
      this.task.execute();
    } finally {
      // Runs in finally so running and cancelled are cleared even when execute() throws, which
      // lets the task start again.
      this.task.reset();
    }
  }

  public TaskRunnable(DownloadTask task) {
    super();
    this.task = task;
  }
}
