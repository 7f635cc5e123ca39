package org.pelvivel.sdk.executor;

import b.d.b.i;

import java.util.concurrent.Executors;

final class SingleExecutorFactory extends i implements b.d.a.a_2 {

    public static final SingleExecutorFactory INSTANCE = new SingleExecutorFactory();

    SingleExecutorFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        // Uses the default thread factory, so its thread keeps normal priority.
        return Executors.newSingleThreadExecutor();
    }
}
