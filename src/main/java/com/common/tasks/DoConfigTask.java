/*
 * Loads the welcome config through UpgradeHelper, with a log line before and after the synchronous
 * call to bracket it.
 */
package com.common.tasks;

import app.bridge.UpgradeHelper;

import com.common.common.utils.LogUtil;
import com.common.tasker.BaseTask;

public class DoConfigTask extends BaseTask {

    public static final String TAG = "Launch-DoConfigTask";

    @Override
    public void run() {
        LogUtil.logInfo(TAG, "开始检查更新");
        UpgradeHelper.loadWelcomeConfig();
        LogUtil.logInfo(TAG, "结束检查更新");
    }
}
