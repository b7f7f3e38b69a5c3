/*
 * Initializes ads for the current app, then again for the interceptor's activity when one is
 * shown, and logs the running thread.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.ActivityWrapper;
import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtil;
import com.common.tasker.NamedTask;

public class AdsAgreeTask extends NamedTask {

    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        // A null interceptor casts to null and is skipped, but a non-null one that is not an
        // ActivityWrapper throws ClassCastException.
        ActivityTemplate tmp = (ActivityWrapper) ActProxy.getInstance().getInterceptor();
        if (tmp != null && tmp.getAct() != null)
            AdsManagerHelper.getInstance().initAds(tmp.getAct());

        LogUtil.logInfo(TAG, "initAdsInAllProcess finish " + Thread.currentThread());
    }
}
