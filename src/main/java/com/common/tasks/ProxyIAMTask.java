/*
 * Launch task whose run only installs ActivityTaskManagerHook.
 */
package com.common.tasks;

import app.fix.ActivityTaskManagerHook;

import com.common.tasker.BaseTask;

public class ProxyIAMTask extends BaseTask {

    @Override
    public void run() {
        ActivityTaskManagerHook.install();
    }

}
