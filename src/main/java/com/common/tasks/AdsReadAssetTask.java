/*
 * Runs AdsManagerHelper.initAdsInAllProcess and then initAds on the current app, in that order,
 * and logs when both are done.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtil;
import com.common.tasker.BaseTask;

public class AdsReadAssetTask extends BaseTask {

    private String TAG = "Launch-AdsReadAssetTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsInAllProcess(UserApp.curApp());
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        LogUtil.logInfo(TAG, "AdsReadAssetTask finish ");
    }
}
