package com.common.route.logcat;

import router.LoginBaseType;

/**
 * An on-screen log view.
 */
public interface LogcatProvider extends LoginBaseType {
    void hideLogcatView();

    void showLogcatView();
}
