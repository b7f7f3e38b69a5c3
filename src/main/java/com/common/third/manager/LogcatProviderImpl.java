/*
 * Answers the router's show and hide logcat view requests only by logging the request name under
 * the COM-LogcatProvider tag.
 */
package com.common.third.manager;

import com.common.common.utils.LogUtil;
import com.common.route.logcat.LogcatProvider;

/**
 * Logcat 路由实现类
 * 实现 com.common.route.logcat.LogcatProvider 接口
 */
public class LogcatProviderImpl implements LogcatProvider {

    private void logLogcat(String message) {
        LogUtil.info("COM-LogcatProvider", message);
    }

    @Override
    public void hideLogcatView() {
        logLogcat("hideLogcatView");
    }

    @Override
    public void showLogcatView() {
        logLogcat("showLogcatView");
    }
}
