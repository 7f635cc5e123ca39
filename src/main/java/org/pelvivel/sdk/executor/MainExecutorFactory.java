package org.pelvivel.sdk.executor;

import b.d.b.i;

final class MainExecutorFactory extends i implements b.d.a.a_2 {

    public static final MainExecutorFactory INSTANCE = new MainExecutorFactory();

    MainExecutorFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        // Each call creates a new MainThreadExecutor posting to the main looper.
        return new MainThreadExecutor();
    }
}
