/*
 * Holds one shared XapkFileHelper, created when this class initializes.
 */
package com.ellano.gt.support;

public final class XapkFileHelperHolder {
  public static final XapkFileHelper instance = new XapkFileHelper((byte) 0);

}
