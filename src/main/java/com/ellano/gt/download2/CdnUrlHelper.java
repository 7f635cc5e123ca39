/*
 * Tags a URL as a CDN request by adding the query parameter cdnType=1, and detects such URLs by
 * reading that parameter back. PcdnTimeoutInterceptor uses the check to choose short timeouts.
 */
package com.ellano.gt.download2;

import kotlin.text.StringsKt;

import okhttp3.HttpUrl;

public final class CdnUrlHelper {

  /**
   * Returns the input unchanged when it is blank, when cdnType is not 1, or when okhttp cannot
   * parse it. With cdnType 1, a query "?x=2" becomes "?x=2&cdnType=1".
   */
  public static String appendCdnType(String url, int cdnType) {
    if (!StringsKt.isBlank(url) && cdnType == 1) {
      HttpUrl parsed = HttpUrl.parse(url);
      if (parsed != null) {
        HttpUrl.Builder builder = parsed.newBuilder();
        if (builder != null) {
          HttpUrl.Builder withParam = builder.addQueryParameter("cdnType", "1");
          if (withParam != null) {
            HttpUrl built = withParam.build();
            if (built != null) {
              String result = built.toString();
              if (result != null) {
                url = result;
              }
            }
          }
        }
      }
    }

    return url;
  }

  public static boolean isCdnUrl(String url) {
    // A string that does not parse counts as non-CDN.
    HttpUrl parsed = HttpUrl.parse(url);
    if (parsed != null) {
      return isCdnUrl(parsed);
    }
    return false;
  }

  public static boolean isCdnUrl(HttpUrl url) {
    // The parameter must be exactly "1". A missing parameter yields null, which gives false.
    return "1".equals(url.queryParameter("cdnType"));
  }

  private CdnUrlHelper() {
  }

  public CdnUrlHelper(byte marker) {
    this();
  }
}
