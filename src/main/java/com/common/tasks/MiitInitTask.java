/*
 * Launch task whose run only passes the current application to OaidBridge.initOaid to start OAID
 * setup.
 */
package com.common.tasks;

import app.bridge.OaidBridge;

import com.common.common.UserApp;
import com.common.tasker.NamedTask;

public class MiitInitTask extends NamedTask {

    public MiitInitTask() {
    }

    @Override
    public void run() {
        OaidBridge.initOaid(UserApp.curApp());
    }

}
