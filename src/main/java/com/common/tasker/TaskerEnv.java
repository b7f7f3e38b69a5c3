/*
 * Process-wide static settings for the tasker: a debug flag, the app context and a lazily built
 * thread pool. init stores the context and marks the environment initialized. getExecutor builds
 * the pool on its first call and reuses it after that, and getThreadFactory likewise creates one
 * factory and shares it.
 */
package com.common.tasker;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskerEnv {

    /**
     * Sets both the core and the maximum pool size, so on an 8-core device the pool never exceeds
     * 8 threads.
     */
    private static int corePoolSize = Runtime.getRuntime().availableProcessors();
    private static int queueSize = 400;

    private static boolean debug = true;

    private static ExecutorService executor;

    private static ThreadFactory threadFactory;

    private static Context appContext;

    private static boolean initialized = false;

    /** Set by the scheduler when it is first built. */
    static void init(Context context) {
        appContext = context;
        initialized = true;
    }

    static Context getAppContext() {
        return appContext;
    }

    private static ThreadFactory createThreadFactory() {
        return new ThreadFactory() {

            // Numbers threads from 1, giving names such as Tasker Thread #1 and Tasker Thread #2;
            // the counter lives in the single shared factory.
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                String name = "Tasker Thread #" + counter.getAndIncrement();
                return new Thread(runnable, name);
            }
        };
    }

    static ThreadFactory getThreadFactory() {
        if (threadFactory == null) {
            threadFactory = createThreadFactory();
        }
        return threadFactory;
    }

    static int getQueueSize() {
        return queueSize;
    }

    public static void setDebug(boolean debug) {
        TaskerEnv.debug = debug;
    }

    static boolean isDebug() {
        return debug;
    }

    private static ExecutorService createExecutor() {
        int corePoolSize = TaskerEnv.corePoolSize;
        int maximumPoolSize = TaskerEnv.corePoolSize;
        // With an unbounded LinkedBlockingQueue the pool never grows past its core size, and extra
        // work waits in the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                getThreadFactory());
        // Lets even core threads end after 60 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static ExecutorService getExecutor() {
        if (executor == null) {
            executor = createExecutor();
        }
        return executor;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
