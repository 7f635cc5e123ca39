package com.ellano.gt.download2;

import android.content.Context;

/**
 * Passes DownloadManagerConstructor.INSTANCE, which builds a DownloadManager2 from a Context.
 */
public final class DownloadManagerHolder extends com.bumptech.glide.j<DownloadManager2, Context> {

  DownloadManagerHolder() {
    super(DownloadManagerConstructor.INSTANCE);
  }
}
