/*
 * Shows the privacy agreement dialog on the interceptor activity and holds the task until the user
 * answers. waitForNotifyFinish always returns true, so the task finishes only through
 * notifyWaitFinish in the callback. Code 0 counts as refusal and exits the app without calling
 * notifyWaitFinish. Any other code counts as acceptance: it runs initAfterPrivacy and only then
 * finishes the task.
 */
package com.common.tasks;

import agreement.AgreementNavigator;

import com.common.common.UserApp;
import com.common.common.act.ActivityWrapper;
import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.LogUtil;
import com.common.tasker.BaseTask;

/**
 * 隐私签订任务。
 */
public class PrivacyTask extends BaseTask {

    private String TAG = "Launch-PrivacyTask";

    @Override
    protected boolean getCanRunCondition() {
        return ActProxy.getInstance().getInterceptor() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtil.logInfo("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    private void exitApp() {
        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
        // Finishes the interceptor activity first when one exists, then exits the whole app, so a
        // refusal leaves no launch screen behind.
        if (ActProxy.getInstance().getInterceptor() != null) {
            ((ActivityWrapper) ActProxy.getInstance().getInterceptor()).finishAct();
        }
        UserApp.curApp().doAppExit();
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return true;
    }

    /**
     * 隐私政策协议弹框
     */
    @Override
    public void run() {
        ActivityTemplate activityWrapper = (ActivityWrapper) ActProxy.getInstance().getInterceptor();
        if (activityWrapper == null) {
            return;
        }
        AgreementNavigator.showPrivacy(activityWrapper.getAct(), new PrivacyDelegate() {
            @Override
            public void onComplete(int code, String msg) {
                UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + code + ",msg:" + msg);
                if (code == 0) {
                    // 用户不同意隐私协议，退出APP
                    exitApp();
                } else {
                    // 初始化APP隐私协议之后内容。
                    UserApp.curApp().initAfterPrivacy();

                    // 任务完成
                    notifyWaitFinish();
                }
            }
        });
    }
}
