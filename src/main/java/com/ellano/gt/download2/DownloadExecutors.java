/*
 * Holds the shared executors: a Handler on the main looper, plus an IO pool and a single-thread
 * executor that are both created lazily. ExecutorProvider, exposed as Companion, unwraps the
 * lazies when it is used.
 */
package com.ellano.gt.download2;

import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DownloadExecutors {
  public static final ExecutorProvider Companion = new ExecutorProvider((byte) 0);
  private static MainHandler mainHandler;
  private static final Lazy ioExecutorLazy;
  private static final Lazy singleExecutorLazy;

  static {
    mainHandler = new MainHandler(Looper.getMainLooper());
    // Neither pool is built until its Lazy is first read, so loading this class creates only the
    // main-thread handler.
    ioExecutorLazy = LazyKt.lazy(IoExecutorInitializer.INSTANCE);
    singleExecutorLazy = LazyKt.lazy(SingleExecutorInitializer.INSTANCE);
  }

  public static final MainHandler getMainHandler() {
    return mainHandler;
  }

  public static final Lazy getIoExecutorLazy() {
    return ioExecutorLazy;
  }

  public static final Lazy getSingleExecutorLazy() {
    return singleExecutorLazy;
  }
}
