/*
 * Lazily creates three thread pools, for I/O, computation and statistics, and keeps a main-thread
 * handler, all behind static execute and post methods. Each getter is synchronized and builds its
 * pool on first use, so concurrent first calls share one pool. The pool is kept in a static field
 * and also registered by name in the map of weak references. Every pool uses a discard policy, so
 * a task the pool rejects is dropped without an exception.
 */
package com.milevio.core;

import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Collection of thread pool executor.
 * 线程池
 */
public final class ExecutorPools {

    /**
     * Executors map, key is pool name, value is the weak reference of executor.
     * 弱引用的特点是不能阻止被引用对象的回收，
     * 弱引用主要用于引用一些可有可无的对象，
     * 如果某个对象在系统中只存在弱引用，
     * 则该对象就有可能被垃圾回收器回收
     */
    private static Map<String, WeakReference<ThreadPoolExecutor>> executorRefs = new HashMap<>();

    private static ThreadPoolExecutor computationExecutor;

    private static ThreadPoolExecutor ioExecutor;

    /**
     * Built when the class loads, so the main Looper must exist by then; runnables posted through
     * it run on the main thread.
     */
    private static MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    private static ThreadPoolExecutor statisticExecutor;

    /**
     * 内部判空，外部修饰同步
     */
    private static synchronized ThreadPoolExecutor getIoExecutor() {
        if (ioExecutor == null) {
            int coreSize = 0;
            int maxSize = Integer.MAX_VALUE;
            int aliveSeconds = 1;
            int queueSize = Integer.MAX_VALUE;
            int cores = Runtime.getRuntime().availableProcessors();
            Log.d("ThreadPool", ".....processors." + cores + " core." + coreSize +
                    " max." + maxSize + " queue." + queueSize);
            // A synchronous queue holds no tasks, so each execute hands the task to an idle thread
            // or starts a new one. With core size 0, a thread that stays idle for one second ends.
            BlockingQueue<Runnable> queue = new SynchronousQueue<>(true);
            ThreadFactory factory = new IoThreadFactory();
            ioExecutor = new ThreadPoolExecutor(coreSize, maxSize, aliveSeconds, TimeUnit.SECONDS, queue, factory, new ThreadPoolExecutor.DiscardPolicy());
            // The static field keeps a strong reference, so this weak entry stays reachable while
            // the field is set.
            executorRefs.put("io", new WeakReference<>(ioExecutor));
        }
        return ioExecutor;
    }

    @SuppressWarnings("unused")
    public static void executeStatistic(Runnable main) {
        getStatisticExecutor().execute(main);
    }

    /**
     * Single worker that runs statistic tasks in order.
     *
     * @return ThreadPoolExecutor
     */
    private static synchronized ThreadPoolExecutor getStatisticExecutor() {
        if (statisticExecutor == null) {
            int coreSize = 1;
            int maxSize = 1;
            int aliveTime = 0;
            // With one thread and an unbounded queue, statistic tasks wait their turn and run one
            // at a time in submission order.
            BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
            ThreadFactory factory = new StatisticThreadFactory();
            statisticExecutor = new ThreadPoolExecutor(coreSize, maxSize, aliveTime, TimeUnit.MILLISECONDS, queue, factory, new ThreadPoolExecutor.DiscardPolicy());
            executorRefs.put("statistic", new WeakReference<>(statisticExecutor));
        }
        return statisticExecutor;
    }

    @SuppressWarnings("unused")
    public static void executeComputation(Runnable main) {
        getComputationExecutor().execute(new ComputationBackgroundTask(main));
    }

    @SuppressWarnings("unused")
    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static synchronized ThreadPoolExecutor getComputationExecutor() {
        if (computationExecutor == null) {
            int cores = Runtime.getRuntime().availableProcessors();
            int coreSize = cores;
            int maxSize = cores;
            int aliveTime = 5;
            int queueSize = Integer.MAX_VALUE;
            Log.d("ThreadPool", ".....processors." + cores + " core." + coreSize +
                    " max." + maxSize + " queue." + queueSize);
            // Threads match the processor count; extra tasks wait in a deque capped at
            // Integer.MAX_VALUE, and the discard policy drops a task only when that deque is full.
            BlockingQueue<Runnable> queue = new LinkedBlockingDeque<>(queueSize);
            ThreadFactory factory = new ComputationThreadFactory();
            computationExecutor = new ThreadPoolExecutor(coreSize,
                    maxSize, aliveTime, TimeUnit.SECONDS, queue,
                    factory, new ThreadPoolExecutor.DiscardPolicy());
            executorRefs.put("computation", new WeakReference<>(computationExecutor));
        }
        return computationExecutor;
    }

    @SuppressWarnings("unused")
    public static void executeIo(Runnable main) {
        getIoExecutor().execute(new IoBackgroundTask(main));
    }
}
