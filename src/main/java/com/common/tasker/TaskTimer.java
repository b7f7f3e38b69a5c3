/*
 * Measures startup timing. markStartTime stamps a start, logProjectCost turns it into the total
 * cost, and recordTaskTime logs each task's duration into a map from name to milliseconds. An
 * overlong task triggers a toast on the main thread once TaskerEnv is initialized.
 */
package com.common.tasker;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

class TaskTimer {
    private long startTime;
    private long projectCostTime;
    private Map taskRecords = new HashMap();
    private Handler mainHandler;

    /**
     * Does nothing before TaskerEnv is initialized; the string is formatted on the main thread
     * inside the posted Runnable.
     */
    private void showToast(final String format, final Object... args) {
        if (TaskerEnv.isInitialized()) {
            getMainHandler().post(new Runnable() {
                public void run() {
                    String msg = args == null ? format : String.format(format, args);
                    Toast.makeText(TaskerEnv.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public synchronized Map getTaskRecords() {
        return taskRecords;
    }

    public long getProjectCostTime() {
        return projectCostTime;
    }

    public void logProjectCost(String projectName) {
        // Relies on markStartTime having run first; otherwise startTime is 0 and the cost equals
        // the current epoch millis.
        projectCostTime = System.currentTimeMillis() - startTime;
        DebugLog.logDebug("==Tasker==", "ProjectName 【"+projectName+"】tm start up cost time: %s ms", projectCostTime);
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public synchronized void recordTaskTime(final String taskName, long costTime) {
        DebugLog.logDebug("==TASKER==", "Task-->Startup task %s cost time: %s ms, in thread: %s",
            taskName, costTime, Thread.currentThread().getName());
        // The threshold is TaskerEnv.getQueueSize() read as milliseconds; with 500, for example, a
        // 600 ms task shows a toast.
        if (costTime >= TaskerEnv.getQueueSize()) {
            showToast("Task %s run too long, cost time: %s", taskName, costTime);
        }
        // A repeated task name overwrites its earlier time.
        taskRecords.put(taskName, costTime);
    }
}
