/*
 * Base class for work run on the shared IO pool. start() marks the task running and submits its
 * TaskRunnable, which calls execute() and then reset(). cancel() sets a flag that subclasses can
 * read through isCancelled(), and removes a not-yet-started runnable from the pool's queue.
 */
package com.ellano.gt.download2;

public abstract class DownloadTask {
  private int errorCount;
  private boolean running;
  private final String tag;
  private Object lock;
  /**
   * Volatile so that the unsynchronized isCancelled() sees a cancel() made on another thread.
   */
  private volatile boolean cancelled;
  private TaskRunnable runnable;

  public abstract void execute();

  protected final String getTag() {
    return this.tag;
  }

  public final int getErrorCount() {
    return this.errorCount;
  }

  public final void setErrorCount(int errorCount) {
    this.errorCount = errorCount;
  }

  public synchronized final boolean isRunning() {
    return this.running;
  }

  public final boolean isCancelled() {
    return this.cancelled;
  }

  public synchronized final void reset() {
    this.cancelled = false;
    this.running = false;
  }

  /**
   * A second start() before reset() throws IllegalStateException. The check and the set share one
   * monitor, so two threads cannot both submit.
   */
  public final void start() {
    synchronized(this) {
      if (this.running) {
        throw new IllegalStateException("Already Executed".toString());
      }

      this.running = true;
    }

    // Submitted after the synchronized block, so the monitor is not held while the pool takes the
    // runnable.
    DownloadExecutors.Companion.executeOnIo(this.runnable);
  }

  public synchronized void cancel() {
    synchronized(this.lock) {
      this.cancelled = true;
      this.running = false;
    }

    // Drop the task from the queue if it has not started yet.
    DownloadExecutors.Companion.getIoExecutor().getQueue().remove(this.runnable);
  }

  public DownloadTask() {
    this.tag = "DownloadTask";
    this.lock = new Object();
    // Each task keeps one runnable so cancel() can remove that same object from the pool's queue.
    this.runnable = new TaskRunnable(this);
  }
}
