/*
 * Kotlin function reference that lets the singleton holder build a DownloadManager2 through its
 * package-private constructor. invoke casts its single argument to Context; getOwner, getName and
 * getSignature describe that constructor for Kotlin reflection.
 */
package com.ellano.gt.download2;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class DownloadManagerConstructor extends FunctionReference implements Function1 {
  public static final DownloadManagerConstructor INSTANCE = new DownloadManagerConstructor();

  DownloadManagerConstructor() {
    super(1);
  }

  public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(DownloadManager2.class);
  }

  public final Object invoke(Object object) {
    // A non-Context argument throws ClassCastException here.
    Context context = (Context) object;
    return new DownloadManager2(context);
  }

  public final String getName() {
    return "<init>";
  }

  public final String getSignature() {
    return "<init>(Landroid/content/Context;)V";
  }
}
