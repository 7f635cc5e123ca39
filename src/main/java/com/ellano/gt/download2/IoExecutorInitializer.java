/*
 * Creates the IO pool behind DownloadExecutors' lazy: a fixed-size pool sized to the processor
 * count, with threads from DownloadThreadFactory.
 */
package com.ellano.gt.download2;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IoExecutorInitializer extends Lambda implements Function0 {
  public static final IoExecutorInitializer INSTANCE = new IoExecutorInitializer();

  @Override
  public final ThreadPoolExecutor invoke() {
    int coreCount = Runtime.getRuntime().availableProcessors();
    Log.i(DownloadExecutors.Companion.getClass().getSimpleName(), "ThreadPool/ioExecutor() called : " + coreCount);
    // Core size equals max size, so extra tasks wait in the queue (capacity Integer.MAX_VALUE)
    // instead of adding threads. On 8 cores, the ninth concurrent task queues. CallerRunsPolicy
    // runs a rejected task on the submitting thread.
    return new ThreadPoolExecutor(coreCount, coreCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(Integer.MAX_VALUE), DownloadThreadFactory.INSTANCE, new ThreadPoolExecutor.CallerRunsPolicy());
  }

  IoExecutorInitializer() {
    super(0);
  }
}
