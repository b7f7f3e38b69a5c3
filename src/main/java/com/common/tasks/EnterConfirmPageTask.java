/*
 * Opens the agreement confirm page on the interceptor's activity and holds the task open until the
 * page reports completion. The task runs only while an interceptor exists, and waitForNotifyFinish
 * returns true only after run has started the page.
 */
package com.common.tasks;

import com.common.common.act.ActivityWrapper;
import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.LogUtil;
import com.common.tasker.BaseTask;

import agreement.AgreementNavigator;

public class EnterConfirmPageTask extends BaseTask {

    public static final String TAG = "Launch-EnterConfirmPageTask";
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        return ActProxy.getInstance().getInterceptor() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtil.logInfo("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        ActivityTemplate actTmp = (ActivityWrapper) ActProxy.getInstance().getInterceptor();
        if (actTmp != null) {
            // Set before the page opens, so a callback that fires at once still finds the wait
            // flag true; without an interceptor the task does not wait.
            canDelayTask = true;
            AgreementNavigator.enterConfirmPage(actTmp.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int i, String s) {
                    LogUtil.logInfo(TAG, "enterConfirmPage callback");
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
