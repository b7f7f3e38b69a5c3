/*
 * Initializes OneSignal, then signals launch end to the listener if one was set;
 * setRunFinishListener must be called before run for the signal to fire.
 */
package com.common.tasks;

import app.bridge.OneSignalBridge;
import app.bridge.TaskBridge;

import com.common.tasker.BaseTask;

public class AppLaunchTask extends BaseTask {

	public static final String TAG = "Launch-AppLaunchTask";

	private TaskBridge.TaskLifecycleListener listener;

	@Override
	public void run() {
		OneSignalBridge.initOneSignal();
		if (listener != null) {
			listener.onLaunchEnd();
		}
	}

	public void setRunFinishListener(TaskBridge.TaskLifecycleListener listener) {
		this.listener = listener;
	}
}
