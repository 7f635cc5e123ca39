package com.ellano.gt.download2;

public final class DefaultMarkerHolder {
  /**
   * One shared instance; nothing else is created here.
   */
  public static final DefaultMarker defaultMarker = new DefaultMarker((byte) 0);
}
