/*
 * Hands out the SDK's executors: one shared cached pool for short work, plus a new single-thread
 * or scheduled executor for each named job. Every executor gets its threads from factory, so each
 * thread is a daemon named after its pool with a counter that belongs to that factory. Creating a
 * named executor first calls reportPool. reportPool sends the pool's name, kind and a thread count
 * to the sampler, but only while CMWorkManagerSampler.sampled is true. initMonitor hands its
 * settings to CMWorkManagerSampler.init.
 */
package ThreadUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import sampling.CMWorkManagerSampler;
import sampling.SamplingLogger;

/**
 * The SDK's thread pools. Their threads are named "cmwm-<pool>-<n>"; when the thread monitor has
 * sampled this launch, each new pool is reported.
 */
public class ThreadPools {
    /**
     * Built when the class loads and shared by every caller. It grows as tasks arrive and reuses
     * idle threads, which are named cmwm-shared-1, cmwm-shared-2 and so on.
     */
    private static final ExecutorService SHARED = Executors.newCachedThreadPool(factory("shared"));

    private static ThreadFactory factory(String name) {
        // Each factory has its own counter, so numbering restarts at 1 for every pool, even for
        // two pools made with the same name.
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, "cmwm-" + name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive, so a pool that is never shut down does not
            // block exit.
            t.setDaemon(true);
            return t;
        };
    }

    private static void reportPool(String name, String kind) {
        if (CMWorkManagerSampler.sampled) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("pool", name);
            map.put("kind", kind);
            // Thread.activeCount estimates the threads in the caller's thread group, not the size
            // of the new pool.
            map.put("threads", Thread.activeCount());
            CMWorkManagerSampler.report(map);
        }
    }

    /** Starts the thread monitor: sampling rate as text, log and reports through the logger. */
    public static void initMonitor(boolean debug, String samplingRate, SamplingLogger logger) {
        CMWorkManagerSampler.init(debug, samplingRate, logger);
    }

    public static ExecutorService getExecutor() {
        return SHARED;
    }

    public static void execute(Runnable task) {
        SHARED.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return SHARED.submit(task);
    }

    public static ExecutorService createExecutor(String name) {
        // Each call reports and then builds a new executor, so two calls with one name give two
        // pools and two reports.
        reportPool(name, "single");
        return Executors.newSingleThreadExecutor(factory(name));
    }

    public static ScheduledExecutorService newScheduledExecutor(String name) {
        reportPool(name, "scheduled");
        return Executors.newScheduledThreadPool(1, factory(name));
    }

    public static ScheduledExecutorService newSingleThreadScheduled(String name) {
        reportPool(name, "single_scheduled");
        return Executors.newSingleThreadScheduledExecutor(factory(name));
    }
}
