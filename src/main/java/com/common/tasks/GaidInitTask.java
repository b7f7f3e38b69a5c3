/*
 * Launch task whose run only calls GaidBridge.initGaid to start GAID setup.
 */
package com.common.tasks;

import app.bridge.GaidBridge;

import com.common.tasker.NamedTask;

public class GaidInitTask extends NamedTask {

    public GaidInitTask() {
    }

    @Override
    public void run() {
        GaidBridge.initGaid();
    }

}
