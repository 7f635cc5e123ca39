/*
 * A zero-argument function whose every invoke() returns a new, empty ConcurrentHashMap. Callers
 * share the one INSTANCE.
 */
package com.ellano.gt.download2;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the empty map behind DownloadRepository's download list.
 */
final class ConcurrentMapFactory extends Lambda implements Function0 {
  public static final ConcurrentMapFactory INSTANCE = new ConcurrentMapFactory();

  ConcurrentMapFactory() {
    // Arity 0 matches Function0.
    super(0);
  }

  @Override
  public final ConcurrentHashMap invoke() {
    return new ConcurrentHashMap();
  }
}
