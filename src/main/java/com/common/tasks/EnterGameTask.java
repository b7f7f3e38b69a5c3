/*
 * Finishes launch on the interceptor's activity by hiding the welcome background when the
 * common-info page is enabled, calling initSuccess, then registering BackgroundStartActFix
 * callbacks. It runs only while an interceptor exists, and run does nothing if the interceptor is
 * gone by then.
 */
package com.common.tasks;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import app.fix.BackgroundStartActFix;

import com.common.common.UserAppHelper;
import com.common.common.act.ActivityWrapper;
import com.common.common.act.v2.ActProxy;
import com.common.common.utils.AppCommonInfoConfig;
import com.common.common.utils.LogUtil;
import com.common.pay.R;
import com.common.tasker.BaseTask;

public class EnterGameTask extends BaseTask {
    private static final String TAG = "Launch-EnterGameTask";

    private void tryRemoveWelcomeBg(ActivityWrapper actTmp){
        if (!AppCommonInfoConfig.isAppCommonInfoPageEnabled())
            return;

        Activity activity = actTmp.getAct();
        // Cast to RelativeLayout, so a welcome view of another type throws ClassCastException,
        // while a missing one is skipped.
        RelativeLayout welcomeRoot = activity.findViewById(R.id.welcome);
        if (welcomeRoot != null) {
            welcomeRoot.setVisibility(View.GONE);
        }
    }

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
        ActivityWrapper actTmp = (ActivityWrapper) ActProxy.getInstance().getInterceptor();
        LogUtil.logInfo(TAG, "AppType = " + UserAppHelper.getInstance().isEnabled() + ",theAct = " + actTmp);
        if (actTmp != null) {
            // The background is hidden before initSuccess, and all three steps need a non-null
            // interceptor.
            tryRemoveWelcomeBg(actTmp);
            actTmp.initSuccess();
            BackgroundStartActFix.registerCallbacks();
        }
    }
}
