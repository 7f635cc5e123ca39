package com.ellano.gt.download2;

public final class DefaultMarker {
  private DefaultMarker() {
  }

  /**
   * The byte argument is ignored.
   */
  public DefaultMarker(byte marker) {
    this();
  }
}
