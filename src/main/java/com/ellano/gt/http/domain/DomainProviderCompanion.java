/*
 * Holds no state; the byte constructor just delegates to the private one.
 */
package com.ellano.gt.http.domain;

// DomainProvider的伴生对象
public final class DomainProviderCompanion {

  private DomainProviderCompanion() {}

  public DomainProviderCompanion(byte marker) {
    this ();
  }
}
