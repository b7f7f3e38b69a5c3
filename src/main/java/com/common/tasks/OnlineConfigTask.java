/*
 * Refreshes the online parameters, then updates OnlineConfig from the current application, in that
 * order on each run.
 */
package com.common.tasks;

import app.config.OnlineParams;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.tasker.NamedTask;

public class OnlineConfigTask extends NamedTask {

    private String TAG = "Launch-OnlineConfigTask";

    public OnlineConfigTask() {
    }

    @Override
    public void run() {
        OnlineParams.getInstance().refresh();
        OnlineConfig.updateOnlineConfig(UserApp.curApp());
    }

}
