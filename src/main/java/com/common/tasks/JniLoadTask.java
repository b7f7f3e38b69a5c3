/*
 * Loads the native library for the current application, makes one JNI call with fixed arguments,
 * then logs the channel name, the game channel id and the ad channel id.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.UserAppEnv;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.LogUtil;
import com.common.tasker.BaseTask;

public class JniLoadTask extends BaseTask {

    private static final String TAG = "JniLoadTask";

    public JniLoadTask() {
    }

    @Override
    public void run() {
        // Must run before getAppEnv().jniCall on the next line.
        UserAppEnv.initStaticLibrary(UserApp.curApp());
        UserAppEnv.getAppEnv().jniCall("1", "1");
        LogUtil.logInfo(TAG, "渠道：" + ChannelUtil2.getInstance().getChannel() + ",游戏渠道ID:"
                + ChannelUtil2.getInstance().getChannelIdValue() + ",广告渠道ID:"
                + ChannelUtil2.getInstance().getChannelId());
    }

}
