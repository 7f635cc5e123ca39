/*
 * Entry point for submitting work. It unwraps the lazy pools held by DownloadExecutors, which
 * creates them on first use. It wraps Function0 lambdas in FunctionRunnable so they run on the IO
 * pool or on the single-thread executor.
 */
package com.ellano.gt.download2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExecutorProvider {

  private ExecutorProvider() {
  }

  public ExecutorProvider(byte marker) {
    this();
  }

  private static ThreadPoolExecutor resolveIoExecutor() {
    return (ThreadPoolExecutor) DownloadExecutors.getIoExecutorLazy().getValue();
  }

  /**
   * Exposes the pool itself so callers such as DownloadTask.cancel() can reach its queue.
   */
  public final ThreadPoolExecutor getIoExecutor() {
    return resolveIoExecutor();
  }

  public final void executeOnIo(Function0<Unit> f) {
    resolveIoExecutor().execute(new FunctionRunnable(f));
  }

  public final void executeOnIo(Runnable runnable) {
    resolveIoExecutor().execute(runnable);
  }

  /**
   * Work submitted here runs one task at a time, in submission order.
   */
  public final void executeOnSingle(Function0<Unit> f) {
    ((ExecutorService) DownloadExecutors.getSingleExecutorLazy().getValue()).execute(new FunctionRunnable(f));
  }
}
