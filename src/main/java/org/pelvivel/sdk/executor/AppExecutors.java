/*
 * Static entry points that send work to executors, each created on first use by its factory
 * through Kotlin Lazy and then reused. IO work goes to a growing pool, database work to a
 * one-thread pool, background work to a single-thread executor, and main-thread work to a Handler.
 * Function0 tasks are wrapped in FunctionRunnable, and Runnables are queued as they are. A null
 * argument fails the Kotlin parameter check before anything is queued.
 */
package org.pelvivel.sdk.executor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public final class AppExecutors {
    public static final AppExecutors INSTANCE = new AppExecutors();

    private static final Lazy dbExecutor = LazyKt.lazy(DbExecutorFactory.INSTANCE);
    private static final Lazy singleExecutor
            = LazyKt.lazy(SingleExecutorFactory.INSTANCE);
    private static final Lazy ioExecutor = LazyKt.lazy(IoExecutorFactory.INSTANCE);
    private static final Lazy networkExecutor
            = LazyKt.lazy(NetworkExecutorFactory.INSTANCE);
    private static final Lazy mainExecutor
            = LazyKt.lazy(MainExecutorFactory.INSTANCE);

    private AppExecutors() {
    }

    private static ThreadPoolExecutor getIoExecutor() {
        // The cast holds because IoExecutorFactory returns a ThreadPoolExecutor.
        return (ThreadPoolExecutor) ioExecutor.getValue();
    }

    private static MainThreadExecutor getMainExecutor() {
        return (MainThreadExecutor) mainExecutor.getValue();
    }

    public static void executeOnIo(Function0<Unit> f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        getIoExecutor().execute(new FunctionRunnable(f));
    }

    public static void executeRunnableOnIo(Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        getIoExecutor().execute(runnable);
    }

    public static void executeDelayed(Runnable runnable, long delay) {
        Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // The delay is in milliseconds, and the runnable runs on the main thread once it has
        // passed.
        getMainExecutor().postDelayed(runnable, delay);
    }

    public static void executeOnDb(Function0<Unit> f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        ((ThreadPoolExecutor) dbExecutor.getValue()).execute(new FunctionRunnable(f));
    }

    /** One background thread: tasks run one after another, in the order given. */
    public static void executeOnBackground(Function0<Unit> f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        ((ExecutorService) singleExecutor.getValue()).execute(new FunctionRunnable(f));
    }

    public static void executeOnMain(Function0<Unit> f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        getMainExecutor().execute(new FunctionRunnable(f));
    }
}
