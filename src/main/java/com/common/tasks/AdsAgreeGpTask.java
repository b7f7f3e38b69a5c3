/*
 * Starts ads through AdsManagerHelper's cold-launch path using the current app's application
 * context, then logs the thread it ran on.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtil;
import com.common.tasker.NamedTask;

public class AdsAgreeGpTask extends NamedTask {

    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsAfterColdLaunch(UserApp.curApp().getApplicationContext());
        LogUtil.logInfo(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}
