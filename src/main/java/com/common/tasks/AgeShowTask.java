/*
 * Shows the age prompt on the current activity and holds the task open until the prompt's callback
 * fires. On first run the host supplies the activity, and otherwise the interceptor does;
 * getCanRunCondition and run make the same choice.
 */
package com.common.tasks;

import android.app.Activity;

import app.bridge.AgeHelper;
import com.common.common.act.v2.ActProxy;
import com.common.common.utils.LogUtil;
import com.common.route.age.ShowAgeCallBack;
import com.common.tasker.BaseTask;

public class AgeShowTask extends BaseTask {

    private final static String TAG = "Launch--AgeShowTask";
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        if (ActProxy.getInstance().isFirstRun())
            return ActProxy.getInstance().getHost() != null;
        else
            return ActProxy.getInstance().getInterceptor() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtil.logInfo("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        Activity act = null;
        // The host or interceptor is dereferenced here without a null check; only
        // getCanRunCondition tests them.
        if (ActProxy.getInstance().isFirstRun()) {
            act = ActProxy.getInstance().getHost().getAct();
        } else {
            act = ActProxy.getInstance().getInterceptor().getAct();
        }

        if (act != null) {
            // Set before showAge, so waitForNotifyFinish already reports true if the callback
            // fires at once; with no activity the flag stays false.
            canDelayTask = true;
            AgeHelper.showAge(act, "2", new ShowAgeCallBack() {
                @Override
                public void ageFinish(String str, Boolean isPrivacyCompliancePage) {
                    LogUtil.logMessage("GDPR后显示弹窗，关闭回调");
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
