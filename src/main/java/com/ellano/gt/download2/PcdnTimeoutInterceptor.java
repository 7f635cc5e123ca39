/*
 * OkHttp interceptor that picks timeouts per request. URLs tagged cdnType=1 get a 2-second connect
 * timeout and a 3-second read timeout, and are retried on socket timeouts while the network is
 * available. Other requests get 60 seconds for both timeouts.
 */
package com.ellano.gt.download2;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

import org.pelvivel.sdk.BaseApp;
import org.pelvivel.sdk.tools.NetworkUtil;

public final class PcdnTimeoutInterceptor implements Interceptor {
  private int retryCount;
  private static final String TAG = "PCDNTimeoutInterceptor";
  private static final int MAX_RETRY = 3;
  private static final int READ_TIME_OUT_MS = 3000;
  private static final int CONNECT_TIME_OUT_MS = 2000;
  public static final CdnUrlHelper Companion = new CdnUrlHelper((byte) 0);

  @Override
  public final Response intercept(Interceptor.Chain chain) throws IOException {
    HttpUrl url = chain.request().url();
    if (CdnUrlHelper.isCdnUrl(url)) {
      // PCDN requests use short timeouts and are retried while the network is usable.
      SocketTimeoutException lastException = null;
      // Trace: with retryCount at 0, three timeouts raise it to 3, the loop ends, and the last
      // SocketTimeoutException is rethrown. If the loop does not run, lastException stays null and
      // the request proceeds once below with the chain's current timeouts.
      while (retryCount < MAX_RETRY) {
        try {
          // Overrides only when the connect timeout is not already 2000 ms; the read timeout is
          // set along with it.
          if (chain.connectTimeoutMillis() != CONNECT_TIME_OUT_MS) {
            return chain.withConnectTimeout(CONNECT_TIME_OUT_MS, TimeUnit.MILLISECONDS)
                    .withReadTimeout(READ_TIME_OUT_MS, TimeUnit.MILLISECONDS).proceed(chain.request());
          }
          return chain.proceed(chain.request());
        } catch (SocketTimeoutException e) {
          lastException = e;
          // Without a usable network a retry cannot help, so the timeout is rethrown at once
          // without being counted. Other IOExceptions pass straight out without a retry.
          if (!NetworkUtil.isNetworkAvailable(BaseApp.getInstance())) {
            Log.d(TAG, "report: net unusable -" + e);
            throw e;
          }
          retryCount++;
          if (retryCount == MAX_RETRY) {
            Log.e(TAG, "intercept: retry 3 times");
          }
        }
      }
      if (lastException != null) {
        throw lastException;
      }
    } else if (chain.connectTimeoutMillis() != 60000) {
      return chain.withConnectTimeout(60000, TimeUnit.MILLISECONDS)
              .withReadTimeout(60000, TimeUnit.MILLISECONDS).proceed(chain.request());
    }
    return chain.proceed(chain.request());
  }
}
