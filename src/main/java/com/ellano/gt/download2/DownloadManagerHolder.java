/*
 * Singleton holder whose factory is DownloadManagerConstructor, exposed as
 * DownloadManager2.FACTORY.
 */
package com.ellano.gt.download2;

import android.content.Context;

import com.ellano.gt.support.SingletonHolder;

public final class DownloadManagerHolder extends SingletonHolder<DownloadManager2, Context> {

  DownloadManagerHolder() {
    super(DownloadManagerConstructor.INSTANCE);
  }
}
