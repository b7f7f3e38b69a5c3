/*
 * Runs SdkInitializer.initSdk and then starts OnlineTimeAgent with the current app, in that order.
 */
package com.common.tasks;

import sdk.SdkInitializer;

import com.common.common.UserApp;
import com.common.tasker.NamedTask;

import stats.livetime.OnlineTimeAgent;

public class AppStartTask extends NamedTask {

    private String TAG = "Launch-AppStartTask";

    @Override
    public void run() {
        SdkInitializer.initSdk();
        OnlineTimeAgent.init(UserApp.curApp());
    }
}
