/*
 * Shows the GDPR consent flow at launch and holds the task open until the consent callback fires.
 * getCanRunCondition and run pick the activity from the same source: the host on the first run,
 * the interceptor otherwise. Because of this, the null check in the condition matches the
 * dereference in run. canDelayTask is set only when the dialog is actually shown, and
 * waitForNotifyFinish returns it. The task therefore waits only on the path whose callback later
 * calls notifyWaitFinish.
 */
package com.common.tasks;

import privacy.GdprInitializer;

import android.app.Activity;

import com.common.common.UserApp;
import com.common.common.act.v2.ActProxy;
import com.common.common.statistic.AppsFlyerHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.FeatureFlags;
import com.common.common.utils.LogUtil;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.tasker.BaseTask;

/**
 * 欧盟隐私协议初始化。
 */
public class GDPRTask extends BaseTask {
    private static final String TAG = "Launch--GDPRTask";
    /**
     * Stays false when there is no activity or GDPR is disabled, so waitForNotifyFinish returns
     * false on that path and no notifyWaitFinish call is expected.
     */
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        boolean canRun = false;
        if (ActProxy.getInstance().isFirstRun()) {
            canRun = ActProxy.getInstance().getHost() != null;
        } else {
            canRun = ActProxy.getInstance().getInterceptor() != null;
        }
        return canRun;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtil.logInfo("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        Activity activity = null;
        if (ActProxy.getInstance().isFirstRun()) {
            activity = ActProxy.getInstance().getHost().getAct();
        } else {
            activity = ActProxy.getInstance().getInterceptor().getAct();
        }
        if (null != activity && FeatureFlags.isGdprEnabled()) {
            canDelayTask = true;
            GdprInitializer.showGdpr(activity, new NewGDPRDelegate() {
                @Override
                public void onComplete(int interfaceCode, int code, String msg) {
                    // Codes 12 and 13 are handled like 2 and 3. A code that is not listed only
                    // skips the success flag, and the steps after the chain still run.
                    if (code == 0) {
                        //初始化过程中，异常失败

                        UserApp.LogD(TAG, "初始GDPR失败:" + msg);
                    } else if (code == 1) {
                        //非欧盟用户

                        UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                    } else if (code == 2 || code == 12) {
                        //欧盟用户开屏同意协议

                        UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                        UserApp.curApp().setShowGDPRSuccess(true);
                    } else if (code == 3 || code == 13) {
                        //欧盟用户开屏拒绝协议

                        UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                        UserApp.curApp().setShowGDPRSuccess(true);
                    } else if (code == 4) {
                        //欧盟用户开屏关闭

                        UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                        UserApp.curApp().setShowGDPRSuccess(true);
                    }
                    // Runs for every result code, including the failure code 0, so the AppsFlyer
                    // session and the Firebase DMA consent start whatever the outcome.
                    // notifyWaitFinish comes last.
                    AppsFlyerHelper.startLogSession();
                    FirebaseHelper.setDmaConsent();
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
