/*
 * Runs tasks on the main thread by posting them to a Handler bound to the main Looper. execute
 * posts a task at once, and postDelayed posts it after the given delay in milliseconds.
 */
package org.pelvivel.sdk.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    /**
     * Binding to getMainLooper lets this executor be built on any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final void postDelayed(@NonNull Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    @Override
    public final void execute(@NonNull Runnable runnable) {
        handler.post(runnable);
    }
}
