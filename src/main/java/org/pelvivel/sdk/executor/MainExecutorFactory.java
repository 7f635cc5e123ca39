/*
 * Lazy factory for AppExecutors' main executor. Each invoke creates a new MainThreadExecutor, and
 * Lazy keeps the first one.
 */
package org.pelvivel.sdk.executor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MainExecutorFactory extends Lambda implements Function0 {

    public static final MainExecutorFactory INSTANCE = new MainExecutorFactory();

    MainExecutorFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MainThreadExecutor();
    }
}
