package org.pelvivel.sdk.executor;

import b.d.b.h;

/**
 * Lets a function object run as a Runnable on any Executor.
 */
final class FunctionRunnable implements Runnable {
    private final b.d.a.a_2 function;

    FunctionRunnable(b.d.a.a_2 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        h.a(function.a(), "invoke(...)");
    }
}
