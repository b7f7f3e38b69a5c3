/*
 * Runs payment setup after the privacy agreement. First comes the application-level
 * initAfterPrivac; the start-activity init follows only when an interceptor wrapper with a live
 * activity exists.
 */
package com.common.tasks;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.common.act.ActivityWrapper;
import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.tasker.BaseTask;

/**
 * 支付协议签署任务。
 */
public class PayAgreeTask extends BaseTask {

    private String TAG = "Launch-PayAgreeTask";

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initAfterPrivac(UserApp.curApp());
        // getInterceptor can return null, so the check below skips the activity-level init while
        // leaving the application-level init already done.
        ActivityTemplate activityWrapper = (ActivityWrapper) ActProxy.getInstance().getInterceptor();
        if (null != activityWrapper && null != activityWrapper.getAct()) {
            PayManagerTemplate.getInstance().initInStartAct(activityWrapper.getAct());
        }
    }
}
