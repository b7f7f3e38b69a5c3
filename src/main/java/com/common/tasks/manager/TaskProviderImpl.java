/*
 * Builds the app's startup and resume work as named task projects and hands them to a
 * TaskScheduler, plus a separate game-entry step that starts ad setup in the background and checks
 * for a forced update. executeLaunch and executeResume each create their tasks, name them, add
 * them to a Project.TaskProject, and pass it to execTask. execTask attaches listeners that log
 * progress and timing when debug logging is on, then submits the project's tasks. Only the launch
 * path passes a lifecycle listener, so only a launch project's completion calls back out.
 */
package com.common.tasks.manager;

import app.bridge.ForceUpdateBridge;
import app.bridge.TaskBridge;

import com.common.common.UserApp;
import com.common.common.act.v2.ActProxy;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.DebugLog;
import com.common.game.MainGameActivity;
import com.common.route.task.TaskProvider;
import com.common.tasker.Project;
import com.common.tasker.ProjectListener;
import com.common.tasker.Task;
import com.common.tasker.TaskScheduler;
import com.common.tasker.TaskTimeListener;
import com.common.tasker.TaskerEnv;
import com.common.tasks.AnrMonitorTask;
import com.common.tasks.AppLaunchTask;
import com.common.tasks.AppStartTask;
import com.common.tasks.BuglySDKTask;
import com.common.tasks.GDPRTask;
import com.common.tasks.GaidInitTask;
import com.common.tasks.OnlineConfigTask;
import com.common.tasks.ProxyHandlerTask;
import com.common.tasks.StatisticInitTask;
import com.common.tasks.StatisticReportTask;

import java.util.Map;
import java.util.Set;

import ThreadUtil.BackgroundTask;
import ThreadUtil.ThreadPools;

public class TaskProviderImpl implements TaskProvider {

    private static final String TAG = "TaskProviderImpl";

    /**
     * Shared runner for both projects: projectName only tags the log lines, and listener may be
     * null, in which case finishing the project calls nothing. The scheduler is looked up from the
     * current app on each call, and release is called right after execute in the same call.
     */
    private void execTask(Project.TaskProject launchProject, String projectName, TaskBridge.TaskLifecycleListener listener) {
        TaskerEnv.setDebug(DebugLog.enabled);
        launchProject.setName(projectName);
        launchProject.setProjectListener(new ProjectListener() {
            @Override
            public void onProjectStart() {
                if(DebugLog.enabled) {
                    DebugLog.log(TAG, "【Project】【" + projectName + "】Project is start.");
                }
            }

            @Override
            public void onTaskFinish(String taskName) {
                if(DebugLog.enabled) {
                    DebugLog.log(TAG, "【Project】【" + projectName + "】Task *** " + taskName + " *** is finish.");
                }
            }

            // Project completion is where the caller's listener gets its onLaunchStart call, so
            // that callback fires after the whole project, not after any single task.
            @Override
            public void onProjectFinish() {
                if(DebugLog.enabled) {
                    DebugLog.log(TAG, "【Project】【" + projectName + "】Project is finished.");
                }
                if (listener != null) {
                    listener.onLaunchStart();
                }
            }
        });
        launchProject.setTimeListener(new TaskTimeListener() {
            @Override
            public void onGetProjectExecuteTime(long totalTime) {
                if(DebugLog.enabled) {
                    DebugLog.log(TAG, "【Monitor】【" + projectName + "】Tasks cost total time " + totalTime + "(ms)");
                }
            }

            @Override
            public void onGetTaskExecuteRecord(Map<String, Long> record) {
                // The report is built only when debug logging is on, so a normal run never walks
                // the map or builds the string; each key is a task name as set by setName.
                if(DebugLog.enabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("【Monitor】【" + projectName + "】Tasks cost time detail as follow. \n");
                    Set<String> keySet = record.keySet();
                    for (String taskName : keySet) {
                        long taskCostTime = record.get(taskName);
                        builder.append("【Task】");
                        builder.append(taskName);
                        builder.append(" ，cost time is ");
                        builder.append(taskCostTime);
                        builder.append("(ms)\n");
                    }
                    DebugLog.log(TAG, builder.toString());
                }
            }
        });
        TaskScheduler.getInstance(UserApp.curApp()).execute(launchProject.getTasks(), 1);
        TaskScheduler.getInstance(UserApp.curApp()).release();
    }

    @Override
    public void executeGame() {
        // Ad initialization after a cold launch runs on a background pool, so it does not hold up
        // the forced-update check below.
        ThreadPools.execute(new BackgroundTask("ads_cold_launch") {
            @Override
            protected void execute() {
                AdsManagerHelper.getInstance().initAdsAfterColdLaunch(UserApp.curApp().getApplicationContext());
            }
        });

        final MainGameActivity mainGameActivity = (MainGameActivity) ActProxy.getInstance().getHost();
        // The update check needs a live host activity; with no host or no inner activity it is
        // skipped silently.
        if (mainGameActivity != null && mainGameActivity.getAct() != null) {
            ForceUpdateBridge.checkForceUpdate(mainGameActivity.getAct(), status -> {
                DebugLog.log(TAG, "更新检查结果状态: " + status);
            });
        }
    }

    @Override
    public void executeLaunch(TaskBridge.TaskLifecycleListener listener) {
        // ==================== 创建Task ====================
        AppLaunchTask launchTask = new AppLaunchTask();
        Task anrMonitorTask = new AnrMonitorTask();
        // The same listener is given to the launch task and to execTask, so it is notified by the
        // task and again when the whole project finishes.
        launchTask.setRunFinishListener(listener);
        Task onlineConfigTask = new OnlineConfigTask();
        Task statisticTask = new StatisticInitTask();
        Task gaidInitTask = new GaidInitTask();
        Task buglyInitTask = new BuglySDKTask();

        // ==================== 设置监视器参数 ====================
        anrMonitorTask.setName("ANR_MONITOR_INIT");
        // These names are the keys that show up in the finish logs and in the per-task cost map
        // passed to onGetTaskExecuteRecord.
        launchTask.setName("APP_LAUNCH_INIT");
        gaidInitTask.setName("GAID_INIT");
        onlineConfigTask.setName("ONLINE_CONFIG_INIT");
        buglyInitTask.setName("BUGLY_SDK_INIT");
        statisticTask.setName("STATISTIC_INIT");

        // ==================== 添加进Project ====================
        Project.TaskProject launchProject = new Project.TaskProject(DebugLog.isDebug());
        launchProject.addTask(launchTask);
        launchProject.addTask(anrMonitorTask);
        launchProject.addTask(onlineConfigTask);
        launchProject.addTask(statisticTask);
        launchProject.addTask(gaidInitTask);
        launchProject.addTask(buglyInitTask);

        execTask(launchProject, "LAUNCH", listener);
    }

    @Override
    public void executeResume() {
        // ==================== 创建Task ====================
        AppStartTask appStartTask = new AppStartTask();
        Task statisticReportTask = new StatisticReportTask();
        Task proxyHandlerTask = new ProxyHandlerTask();
        Task gdprInitTask = new GDPRTask();

        // ==================== 设置监视器参数 ====================
        appStartTask.setName("APP_START_INIT");
        statisticReportTask.setName("STATISTIC_REPORT");
        gdprInitTask.setName("GDPR_INIT");
        proxyHandlerTask.setName("PROXY_HANDLER");

        // ==================== 添加进Project ====================
        Project.TaskProject runProject = new Project.TaskProject(DebugLog.isDebug());
        runProject.addTask(appStartTask);
        runProject.addTask(statisticReportTask);
        runProject.addTask(proxyHandlerTask);
        runProject.addTask(gdprInitTask);

        execTask(runProject, "RESUME", null);
    }
}
