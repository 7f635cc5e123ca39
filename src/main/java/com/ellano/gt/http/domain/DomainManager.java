/*
 * Swaps a request's host to a backup domain, keeping one DomainProvider per current domain in a
 * shared concurrent map. changeDomain rewrites a request up front when a provider already holds a
 * backup. invalidDomain is for use after a failure: it asks the provider to find a backup and
 * throws when it cannot. resetDomainFailures clears the provider's server-fetch counter. All three
 * derive the cache key through parseHosts, so they agree on which provider a request belongs to.
 */
package com.ellano.gt.http.domain;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class DomainManager {

  public static final DomainManager INSTANCE = new DomainManager ();

  /**
   * Keyed by the current domain from parseHosts; entries are never removed.
   */
  private static final ConcurrentHashMap<String, DomainProvider> domainCache =
      new ConcurrentHashMap<> ();

  private DomainManager() {}

  private static DomainProvider getProvider(
      Context context, String currentDomain, boolean useBackupService) {

    DomainProvider domainProvider = domainCache.get (currentDomain);
    // A new provider takes useBackupService from whichever request first hits this key, and reads
    // any saved backup before it is cached.
    if (null == domainProvider) {
      domainProvider = new DomainProvider (currentDomain, useBackupService);
      //开始加载已备份域名
      domainProvider.loadBackupDomain (context);
      domainCache.put (currentDomain, domainProvider);
    }
    return domainProvider;
  }

  public final Request changeDomain(Context context, Request request) {

    Triple<String, String, Boolean> triple = parseHosts (request);
    String host = triple.getFirst ();
    String currentDomain = triple.getSecond ();
    DomainProvider provider = getProvider (context, currentDomain, triple.getThird ());

    String backUpDomain = provider.getBackupDomain ();

    Log.d ("DomainManager", "changeDomain: currentDomain:"
        + currentDomain
        + ",backUpDomain:"
        + backUpDomain);
    //使用备份地址做访问
    if (!TextUtils.isEmpty (backUpDomain) && !TextUtils.equals (currentDomain, backUpDomain)) {
      // Replaces the domain part inside the full host: host a.b.c, current b.c and backup x.y give
      // a.x.y.
      HttpUrl newUrl =
          request.url ().newBuilder ().host (host.replace (currentDomain, backUpDomain)).build ();
      request = request.newBuilder ().url (newUrl).build ();
    }

    return request;
  }

  private static Triple<String, String, Boolean> parseHosts(Request request) {

    String host = request.url ().host ();
    List<String> baseUrls = request.headers ("baseUrl");
    // True only when the first baseUrl header value is exactly backupDomain.
    boolean useBackupService =
        baseUrls != null && baseUrls.size () > 0 && TextUtils.equals (baseUrls.get (0), "backupDomain");

    String currentDomain;
    if (useBackupService) {
      // In that mode the whole host is the part to replace.
      currentDomain = host;
    } else {
      //去掉第一级子域名
      List<String> domains = StringsKt.split (host, new String[] {"."}, false, 0);
      // Drops the first label: a.b.c becomes [b, c], joined back as b.c; a single-label host gives
      // an empty string.
      domains = CollectionsKt.drop (domains, 1);
      currentDomain = CollectionsKt.joinToString (domains, ".", "", "", -1, "...", null);
    }
    return new Triple<> (host, currentDomain, useBackupService);
  }

  public final Request invalidDomain(Context context, Request request, Exception error)
      throws IOException {

    Triple<String, String, Boolean> pairs = parseHosts (request);
    String host = pairs.getFirst ();
    String currentDomain = pairs.getSecond ();

    //开始处理域名重试
    DomainProvider provider = getProvider (context, currentDomain, pairs.getThird ());

    StringWriter stringWriter = new StringWriter ();
    // The full stack trace text is passed to the provider for its server lookup.
    error.printStackTrace (new PrintWriter (stringWriter));
    String exceptionMsg = stringWriter.getBuffer ().toString ();

    String backupDomain = provider.resolveBackupDomain (context, exceptionMsg);
    Log.d ("DomainManager", "invalidDomain/currentDomain:"
        + currentDomain
        + ",backupDomain:"
        + backupDomain);
    //找不到备用域名
    if (TextUtils.isEmpty (backupDomain)) {
      // Callers get an IOException when no usable backup can be found.
      throw new IOException("no backup domain");
    }
    HttpUrl newUrl = request
        .url ()
        .newBuilder ()
        .host (host.replace (currentDomain, backupDomain))
        .build ();
    request = request.newBuilder ().url (newUrl).build ();
    return request;
  }

  /**
   * 重置当前域名对应Provider的备用域名请求次数
   */
  public final void resetDomainFailures(Context context, Request request) {

    Triple<String, String, Boolean> hosts = parseHosts (request);
    DomainProvider provider =
        getProvider (context, hosts.getSecond (), hosts.getThird ());
    // Lets the provider query the server again, up to its limit of three.
    provider.resetRequestCount ();
  }
}
