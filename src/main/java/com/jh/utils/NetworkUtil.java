/*
 * Checks connectivity through the app context's active network info and holds keyed tasks until
 * the device is online. addTimeTask runs a task at once when online. Otherwise it stores the task
 * and, if no check is pending, starts a main-thread poll every five seconds. Once online, the poll
 * runs all waiting tasks in insertion order and then stops until a new task is added.
 */
package com.jh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/** Whether the device is online, and tasks that wait until it is. */
public class NetworkUtil {
    private static final long CHECK_INTERVAL = 5000;
    private static final NetworkUtil INSTANCE = new NetworkUtil();

    public interface TimeTaskListener {
        void taskTimeDown();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TimeTaskListener> waiting = new LinkedHashMap<>();

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    /** Requests stop while the device has no connection. */
    public boolean isStopRequestWithNoNet() {
        Context context = UserAppHelper.getInstance().getAppContext();
        // With no app context yet, the device counts as online, so tasks run straight away.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /** Runs the task now when online, else once the device is back online; one task per key. */
    public void addTimeTask(String key, TimeTaskListener listener) {
        if (!isStopRequestWithNoNet()) {
            listener.taskTimeDown();
            return;
        }
        synchronized (waiting) {
            // Only the first task into an empty map starts the poll; later ones join the pending
            // one, so a single check chain runs.
            boolean checking = !waiting.isEmpty();
            // A second task under the same key replaces the first, which then never runs.
            waiting.put(key, listener);
            if (!checking) {
                handler.postDelayed(check, CHECK_INTERVAL);
            }
        }
    }

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isStopRequestWithNoNet()) {
                handler.postDelayed(this, CHECK_INTERVAL);
                return;
            }
            Map<String, TimeTaskListener> due;
            synchronized (waiting) {
                // The tasks are copied and the map cleared under the lock, then run outside it. A
                // task added during the run finds an empty map and starts a fresh poll.
                due = new LinkedHashMap<>(waiting);
                waiting.clear();
            }
            for (TimeTaskListener listener : due.values()) {
                listener.taskTimeDown();
            }
        }
    };
}
