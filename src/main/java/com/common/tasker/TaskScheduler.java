package com.common.tasker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the tasks of a project in their order: a task in order holds the next one until it has
 * ended, the others run alongside; a task whose condition fails is skipped, and a task that throws
 * stops the project (the tasks already started still end). The project's listeners hear of each
 * task's end and of the project's end, and, when it is monitored, of the timings.
 */
public class TaskScheduler {

    private static final String TAG = "==Tasker==";

    private static TaskScheduler instance;

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskScheduler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TaskerEnv.init(this.context);
    }

    public static synchronized TaskScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new TaskScheduler(context);
        }
        return instance;
    }

    /**
     * @param processType 1 main process, 2 other processes, 3 all (ProcessUtils.shouldRunInProcess)
     */
    public void execute(List<Task> tasks, int processType) {
        if (tasks == null || tasks.isEmpty() || !ProcessUtils.shouldRunInProcess(context, processType)) {
            return;
        }
        List<Task> ordered = new ArrayList<>(tasks);
        ProcessUtils.sortByPriority(ordered);
        ProjectRun run = new ProjectRun(ordered, ordered.get(0).project);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.start();
        } else {
            mainHandler.post(run::start);
        }
    }

    /** Lets the scheduler go; the projects already started run to their end. */
    public void release() {
        synchronized (TaskScheduler.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** One project's run; its state is touched on the main thread only. */
    private final class ProjectRun {
        private final List<Task> tasks;
        private final Project.TaskProject project;
        private final TaskTimer timer = new TaskTimer();
        private int next;
        private int running;
        private boolean stopped;
        private boolean finished;

        ProjectRun(List<Task> tasks, Project.TaskProject project) {
            this.tasks = tasks;
            this.project = project;
        }

        void start() {
            if (project != null && project.getProjectListener() != null) {
                project.getProjectListener().onProjectStart();
            }
            timer.markStartTime();
            advance();
        }

        private void advance() {
            while (!stopped && next < tasks.size()) {
                Task task = tasks.get(next++);
                if (!task.getCanRunCondition()) {
                    task.notifyNotRunConditionMakeEffect();
                    continue;
                }
                running++;
                long begin = System.currentTimeMillis();
                task.start(() -> mainHandler.post(() -> ended(task, begin)));
                if (task.isInOrder()) {
                    return;
                }
            }
            finishIfDone();
        }

        private void ended(Task task, long begin) {
            running--;
            if (project == null || project.isMonitored()) {
                timer.recordTaskTime(task.getName(), System.currentTimeMillis() - begin);
            }
            if (task.getFailure() != null) {
                DebugLog.logError(TAG, "Task " + task.getName() + " failed, project stops: " + task.getFailure());
                stopped = true;
            }
            if (project != null && project.getProjectListener() != null) {
                project.getProjectListener().onTaskFinish(task.getName());
            }
            if (task.isInOrder()) {
                advance();
            } else {
                finishIfDone();
            }
        }

        private void finishIfDone() {
            if (finished || running > 0 || (!stopped && next < tasks.size())) {
                return;
            }
            finished = true;
            String name = project != null ? project.getName() : "";
            timer.logProjectCost(name);
            if (project == null) {
                return;
            }
            if (project.isMonitored() && project.getTimeListener() != null) {
                project.getTimeListener().onGetTaskExecuteRecord(timer.getTaskRecords());
                project.getTimeListener().onGetProjectExecuteTime(timer.getProjectCostTime());
            }
            if (project.getProjectListener() != null) {
                project.getProjectListener().onProjectFinish();
            }
        }
    }
}
