package com.ellano.gt.download2;

public final class ConstructorMarker {
  private ConstructorMarker() {
  }

  /**
   * The byte argument is ignored; this is the only public constructor.
   */
  public ConstructorMarker(byte marker) {
    this();
  }
}
