package com.common.tasker;

import android.os.Handler;
import android.os.Looper;

/**
 * One piece of start work. It runs on the main thread or on the tasker pool; a task "in order"
 * holds its project until it has ended, while the others run alongside. A task whose
 * waitForNotifyFinish() is true after run() has returned ends only when it calls notifyWaitFinish().
 */
public abstract class Task implements Runnable {

    protected String mName;

    private final boolean inUiThread;

    private final boolean inOrder;

    Project.TaskProject project;

    private Runnable onEnd;

    private boolean runReturned;

    private boolean waitNotified;

    private boolean ended;

    private RuntimeException failure;

    /**
     * @param name       the task's name in logs and timings
     * @param inUiThread true to run on the main thread, false on the tasker pool
     * @param inOrder    true when the next task of the project waits until this one has ended
     */
    public Task(String name, boolean inUiThread, boolean inOrder) {
        this.mName = name;
        this.inUiThread = inUiThread;
        this.inOrder = inOrder;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public abstract void run();

    /** Whether the task may run now; a task that may not is skipped. */
    protected boolean getCanRunCondition() {
        return true;
    }

    /** Told when the task is skipped because getCanRunCondition() was false. */
    protected void notifyNotRunConditionMakeEffect() {
    }

    /** True while the task's work goes on after run() has returned (a dialog, a callback). */
    protected boolean waitForNotifyFinish() {
        return false;
    }

    /** Ends a task that waited for its work to finish. */
    protected void notifyWaitFinish() {
        synchronized (this) {
            waitNotified = true;
        }
        endIfDone();
    }

    public int getExecutePriority() {
        return 0;
    }

    /** The error that ended run(), or null. */
    synchronized RuntimeException getFailure() {
        return failure;
    }

    boolean isInUiThread() {
        return inUiThread;
    }

    boolean isInOrder() {
        return inOrder;
    }

    /** Runs the task on its thread; onEnd is called once, on any thread, when the task has ended. */
    void start(Runnable onEnd) {
        this.onEnd = onEnd;
        Runnable body = () -> {
            try {
                run();
            } catch (RuntimeException e) {
                DebugLog.logException(e);
                synchronized (Task.this) {
                    failure = e;
                }
            } finally {
                synchronized (Task.this) {
                    runReturned = true;
                }
                endIfDone();
            }
        };
        if (!inUiThread) {
            TaskerEnv.getExecutor().execute(body);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            body.run();
        } else {
            new Handler(Looper.getMainLooper()).post(body);
        }
    }

    private void endIfDone() {
        Runnable end;
        synchronized (this) {
            if (ended || !runReturned || (failure == null && waitForNotifyFinish() && !waitNotified)) {
                return;
            }
            ended = true;
            end = onEnd;
        }
        if (end != null) {
            end.run();
        }
    }
}
