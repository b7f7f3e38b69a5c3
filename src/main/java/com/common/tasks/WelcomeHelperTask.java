/*
 * Runs the splash screen through WelcomeActRoute and holds the task until the splash reports
 * success or failure. run registers the callback before startSplashTask, so either outcome reaches
 * executeNext. executeNext completes the agreement navigator and then calls notifyWaitFinish.
 * canDelayTask turns true only once the interceptor exists, so waitForNotifyFinish asks to wait
 * only when a callback was registered.
 */
package com.common.tasks;

import agreement.AgreementNavigator;

import com.common.common.UserApp;
import com.common.common.act.ActivityWrapper;
import com.common.common.act.v2.ActProxy;
import com.common.common.utils.LogUtil;
import com.common.route.WelcomeActRoute;
import com.common.tasker.BaseTask;

/**
 * WelcomeAct的splash代理任务。
 */
public class WelcomeHelperTask extends BaseTask {

    public static final String TAG = "Launch-WelcomeHelperTask";
    private boolean canDelayTask = false;

    public WelcomeHelperTask() {
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActProxy.getInstance().getInterceptor() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtil.logInfo("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    /**
     * 执行Splash图显示。
     */
    @Override
    public void run() {
        ActivityWrapper activityWrapper = (ActivityWrapper) ActProxy.getInstance().getInterceptor();
        if (activityWrapper == null) {
            return;
        }
        canDelayTask = true;
        WelcomeActRoute.getInstance()
                .setSplashCallback(new WelcomeActRoute.WelcomeActCompleteInterface() {
                    @Override
                    public void onFail() {
                        // Failure and success take the same path; only the logged word differs.
                        executeNext(false);
                    }

                    @Override
                    public void onSuccess() {
                        executeNext(true);
                    }
                });
        WelcomeActRoute.getInstance().startSplashTask();
    }

    private void executeNext(boolean isSuccess) {
        UserApp.LogD(TAG, isSuccess ? "onSuccess" : "fail");
        AgreementNavigator.complete();
        notifyWaitFinish();
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }


}
