/*
 * Forwards each line from HttpLoggingInterceptor to the Android debug log under the tag Request,
 * through one shared instance.
 */
package com.ellano.gt.http.client;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

final class RequestLogger implements HttpLoggingInterceptor.Logger {

  public static final RequestLogger INSTANCE;

  @Override
  public void log(String message) {
    Log.d ("Request", message);
  }

  static {
    INSTANCE = new RequestLogger ();
  }
}
