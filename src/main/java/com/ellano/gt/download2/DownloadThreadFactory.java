/*
 * Thread factory for the IO pool: every thread it makes is a DownloadWorkerThread named
 * "DownloadWorkers".
 */
package com.ellano.gt.download2;

import java.util.concurrent.ThreadFactory;

final class DownloadThreadFactory implements ThreadFactory {
  public static final DownloadThreadFactory INSTANCE = new DownloadThreadFactory();

  @Override
  public final Thread newThread(Runnable r) {
    return new DownloadWorkerThread(r, "DownloadWorkers");
  }
}
