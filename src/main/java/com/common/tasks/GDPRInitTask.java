/*
 * Initializes GDPR handling through GdprInitializer with the current app.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.BaseTask;

import privacy.GdprInitializer;

public class GDPRInitTask extends BaseTask {
    @Override
    public void run() {
        GdprInitializer.init(UserApp.curApp());
    }
}
