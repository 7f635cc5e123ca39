/*
 * Adapts a Function0 to Runnable: run() invokes the function and discards its result.
 */
package com.ellano.gt.download2;

import kotlin.jvm.functions.Function0;

final class FunctionRunnable implements Runnable {
  private final Function0 function;

  FunctionRunnable(Function0 f) {
    this.function = f;
  }

  @Override
  public final void run() {
    this.function.invoke();
  }
}
