// Stand-in for the ANR watchdog library (obfuscated name as the app imports it; not part of this
// project): a thread that posts a tick to the main thread every interval and calls the listener
// once when the main thread has not run a tick for the threshold.
package com.github.anrwatchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

public class A_2 extends Thread {
    public interface Listener {
        void onAppNotResponding();
    }

    private final int interval;
    private final int threshold;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long lastTick;
    private Listener listener;
    private boolean ignoreDebugger;

    public A_2(int interval, int threshold) {
        super("ANR-WatchDog");
        this.interval = interval;
        this.threshold = threshold;
        setDaemon(true);
    }

    /** The listener that hears of a stalled main thread. */
    public A_2 BXX(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** True: stalls while a debugger is attached are not reported. */
    public A_2 xO(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    @Override
    public void run() {
        lastTick = System.currentTimeMillis();
        while (!isInterrupted()) {
            mainHandler.post(() -> lastTick = System.currentTimeMillis());
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (System.currentTimeMillis() - lastTick >= threshold
                    && !(ignoreDebugger && Debug.isDebuggerConnected())) {
                if (listener != null) {
                    listener.onAppNotResponding();
                }
                return;
            }
        }
    }
}
