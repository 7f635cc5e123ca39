/*
 * Runnable that asks the listener to refresh one package and then reposts itself on the same
 * handler every second. The listener is fixed at construction, so one that was null then ends the
 * cycle after a single run. Otherwise it runs until its callbacks are removed, as stopSpeedNotify
 * does.
 */
package com.ellano.gt.download2;

import android.os.Handler;
import android.util.Log;

public final class SpeedNotifyTask implements Runnable {
  private DownloadListener listener;
  private final Handler handler;
  private final String packageName;

	@Override
  public final void run() {
    Log.d("DownloadSpeedNotify", "notifySpeed,pkg=" + packageName);
    if (listener != null) {
      listener.onPackageRefresh(packageName);
      // Reposting only inside the null check is what ends the cycle when there is no listener.
      handler.postDelayed(this, 1000L);
    }
  }

  public SpeedNotifyTask(DownloadListener listener, Handler handler, String packageName) {
    this.listener = listener;
    this.handler = handler;
    this.packageName = packageName;
  }
}
