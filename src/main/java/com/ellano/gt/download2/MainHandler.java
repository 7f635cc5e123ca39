/*
 * A Handler bound to the looper it is given; DownloadExecutors passes the main looper.
 */
package com.ellano.gt.download2;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {
  public MainHandler(Looper looper) {
    super(looper);
  }
}
