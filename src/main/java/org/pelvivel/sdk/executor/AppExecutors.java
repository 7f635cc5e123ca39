package org.pelvivel.sdk.executor;

import b.d.b.h;
import b.d_2;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Process-wide entry point for running work on the io, db and main executors.
 */
public final class AppExecutors {
    public static final AppExecutors INSTANCE = new AppExecutors();

    private static final b.c_2 dbExecutor$delegate = d_2.a((b.d.a.a_2) DbExecutorFactory.INSTANCE);
    private static final b.c_2 singleExecutor$delegate
            = d_2.a((b.d.a.a_2) SingleExecutorFactory.INSTANCE);
    private static final b.c_2 ioExecutor$delegate = d_2.a((b.d.a.a_2) IoExecutorFactory.INSTANCE);
    private static final b.c_2 netWorkExecutor$delegate
            = d_2.a((b.d.a.a_2) NetworkExecutorFactory.INSTANCE);
    private static final b.c_2 mainExecutor$delegate
            = d_2.a((b.d.a.a_2) MainExecutorFactory.INSTANCE);

    private AppExecutors() {
    }

    private ThreadPoolExecutor getIoExecutor() {
        return (ThreadPoolExecutor) ioExecutor$delegate.a();
    }

    private MainThreadExecutor getMainExecutor() {
        return (MainThreadExecutor) mainExecutor$delegate.a();
    }

    public final void executeOnIo(b.d.a.a_2<b.l> f) {
        h.b(f, "f");
        getIoExecutor().execute(new FunctionRunnable(f));
    }

    public final void executeRunnableOnIo(Runnable runnable) {
        h.b(runnable, "runnable");
        // Runs the runnable as given, without the FunctionRunnable wrapper used by executeOnIo.
        getIoExecutor().execute(runnable);
    }

    public final void executeDelayed(Runnable runnable, long delay) {
        h.b(runnable, "runnable");
        // delay is in milliseconds, as Handler.postDelayed takes it. The runnable runs on the main
        // thread.
        getMainExecutor().postDelayed(runnable, delay);
    }

    public final void executeOnDb(b.d.a.a_2<b.l> f) {
        h.b(f, "f");
        ((ThreadPoolExecutor) dbExecutor$delegate.a()).execute(new FunctionRunnable(f));
    }

    public final void executeOnMain(b.d.a.a_2<b.l> f) {
        h.b(f, "f");
        // Always posted to the main looper, even from the main thread, so it never runs inline.
        getMainExecutor().execute(new FunctionRunnable(f));
    }
}
