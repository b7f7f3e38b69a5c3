/*
 * Immediate-flagged task that initializes ads with the current app object and logs the running
 * thread; unlike AdsAgreeGpTask, it calls initAds.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtil;
import com.common.tasker.ImmediateTask;

public class AdsAgreeOverseaTask extends ImmediateTask {

    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        LogUtil.logInfo(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}
