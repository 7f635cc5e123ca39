/*
 * Builds OkHttp clients from one shared builder set to HTTP/1.1 and 60-second connect, read and
 * write timeouts, with up to 50 idle connections kept for 5 minutes. Each client also gets a
 * PcdnTimeoutInterceptor.
 */
package com.ellano.gt.download2;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class HttpClientFactory {
  public static final HttpClientFactory INSTANCE = new HttpClientFactory();
  /**
   * Static initialization runs once, so the connection pool and dispatcher are created once.
   */
  private static final OkHttpClient.Builder clientBuilder = createClientBuilder();

  public static OkHttpClient getClient() {
    // Each call returns a new client with its own interceptor instance. All of these clients reuse
    // the builder's connection pool and dispatcher objects.
    return clientBuilder.build().newBuilder().addInterceptor(new PcdnTimeoutInterceptor()).build();
  }

  private static OkHttpClient.Builder createClientBuilder() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
    builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
    builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
    builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
    builder.connectionPool(new ConnectionPool(50, 5L, TimeUnit.MINUTES));
    builder.dispatcher(new Dispatcher());
    return builder;
  }

  private HttpClientFactory() {
  }
}
