/*
 * Creates the single-thread executor behind DownloadExecutors' lazy. It uses the default thread
 * factory, not DownloadThreadFactory.
 */
package com.ellano.gt.download2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SingleExecutorInitializer extends Lambda implements Function0 {
  public static final SingleExecutorInitializer INSTANCE = new SingleExecutorInitializer();

  @Override
  public final ExecutorService invoke() {
    return Executors.newSingleThreadExecutor();
  }

  SingleExecutorInitializer() {
    // Arity 0 matches Function0.
    super(0);
  }
}
