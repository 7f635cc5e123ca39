/*
 * Adapts a Kotlin Function0 to Runnable. run invokes the function and checks that the value it
 * returns is not null.
 */
package org.pelvivel.sdk.executor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class FunctionRunnable implements Runnable {
    private final Function0 function;

    FunctionRunnable(Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        Intrinsics.checkExpressionValueIsNotNull(function.invoke(), "invoke(...)");
    }
}
