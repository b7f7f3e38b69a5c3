/*
 * Contract for running game, launch and resume task stages; launch takes a TaskBridge lifecycle
 * listener.
 */
package com.common.route.task;

import app.bridge.TaskBridge;

import router.LoginBaseType;

public interface TaskProvider extends LoginBaseType {

    void executeGame();

    void executeLaunch(TaskBridge.TaskLifecycleListener taskLifecycleListener);

    void executeResume();
}
