/*
 * Calls AnalyticsUtil.onPause for the current app and reports an app_foreground_apm active event
 * with no extra data.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.statistic.BuglyReporter;
import com.common.common.utils.AnalyticsUtil;
import com.common.tasker.NamedTask;

public class BuglySDKTask extends NamedTask {
    @Override
    public void run() {
        AnalyticsUtil.onPause(UserApp.curApp());
        BuglyReporter.reportActiveEvent("app_foreground_apm",null);
    }
}
