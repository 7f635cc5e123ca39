/*
 * Builds one Retrofit instance lazily and hands out ApiService proxies from it. The first call to
 * getApiService builds an OkHttp client whose interceptors wrap every request, then stores the
 * Retrofit object in a static field. Later calls reuse that object, so the Context and device
 * parameters captured on the first call stay in effect.
 */
package com.ellano.gt.http.client;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.ellano.gt.http.ApiService;
import com.ellano.gt.http.DeviceParams;
import com.ellano.gt.http.interceptor.CommonBodyFormInterceptor;
import com.ellano.gt.http.interceptor.CommonParamInterceptor;
import com.ellano.gt.http.interceptor.DecryptInterceptor;
import com.ellano.gt.http.interceptor.EncryptInterceptor;
import com.ellano.gt.http.interceptor.ErrorRetryInterceptor;
import com.ellano.gt.http.interceptor.HeaderInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

  public static final ApiClient INSTANCE = new ApiClient ();

  private static Retrofit retrofit;

  // System property gt.api.base points the client at another server.
  private static String baseUrl = System.getProperty ("gt.api.base", "https://api.example/");

  private ApiClient() {}

  public final ApiService getApiService(Context context) {

    return createService (context, ApiService.class);
  }

  private static <T> T createService(Context context, Class<T> service) {

    // The client is built only while retrofit is still null; every later call goes straight to
    // create.
    if (retrofit == null) {
      HttpLoggingInterceptor logger =
          new HttpLoggingInterceptor (RequestLogger.INSTANCE);
      // BASIC logs request and response lines without headers or bodies.
      logger.setLevel (HttpLoggingInterceptor.Level.BASIC);
      // 请求头参数
      Map headerParamsMap = new HashMap<> ();
      headerParamsMap.put ("mimeType", "application/json");
      headerParamsMap.put ("contentType", "application/json;charset=UTF-8");

      // OkHttp runs these interceptors in the order added for requests and in reverse for
      // responses. The retry interceptor is outermost and sees each response after all the others;
      // the last one added sits next to the network.
      OkHttpClient okHttpClient = new OkHttpClient.Builder ()
          .connectTimeout (15, TimeUnit.SECONDS)
          .writeTimeout (15, TimeUnit.SECONDS)
          .addInterceptor (new ErrorRetryInterceptor (context))
          .addInterceptor (logger)
          .addInterceptor (new HeaderInterceptor (headerParamsMap))
          .addInterceptor(new CommonBodyFormInterceptor (DeviceParams.buildParams (context)))
          .addInterceptor (new CommonParamInterceptor (DeviceParams.buildParams (context)))
          .addInterceptor (new EncryptInterceptor ())
          .addInterceptor (new DecryptInterceptor ())
          .connectionPool (new ConnectionPool (8, 15, TimeUnit.SECONDS))
          .build ();
      // Lenient Gson accepts JSON that strict parsing would reject, such as unquoted names.
      retrofit = new Retrofit.Builder ()
          .baseUrl (baseUrl)
          .client (okHttpClient)
          .addCallAdapterFactory (RxJava2CallAdapterFactory.create ())
          .addConverterFactory (
              GsonConverterFactory.create (new GsonBuilder ().setLenient ().create ()))
          .build ();
    }
    return retrofit.create (service);
  }
}
